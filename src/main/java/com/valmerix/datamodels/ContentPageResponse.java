/*
 * Holds the response for one content page, read from JSON by Gson. It carries the title,
 * designation, institution, ratings, price, the page body in content, attached questions, and a
 * list of timed video topics held by the nested VideopartsTopicsList class. Most fields have a
 * getter and a setter, but guid has only a private getter, which feeds getGuidWithType, the one
 * derived value. Counts and ratings arrive as Strings, while scrollPosition and totalVideoTime are
 * ints.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ContentPageResponse implements Serializable {

    /**
     * avgRating, conId, ratingsCount and views are declared as Strings, so any caller doing
     * arithmetic must parse them and handle text that does not parse.
     */
    @SerializedName("avgRating")
    @Expose
    private String avgRating;
    @SerializedName("conId")
    @Expose
    private String conId;
    @SerializedName("content")
    @Expose
    private String content;
    @SerializedName("contentQuestions")
    @Expose
    private ArrayList<Question> contentQuestions = null;
    /**
     * The JSON key is "couId" but the field is courseId; its setter is setCouId, and getCourseId
     * reads the same field.
     */
    @SerializedName("couId")
    @Expose
    private String courseId;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("deepLink")
    @Expose
    private String deepLink;
    @SerializedName("designation")
    @Expose
    private String designation;
    @SerializedName("duration")
    @Expose
    private String duration;
    @SerializedName("errorMessage")
    @Expose
    private String errorMessage;
    @SerializedName("guid")
    @Expose
    private String guid;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("institution")
    @Expose
    private String institution;
    @SerializedName("isFollow")
    @Expose
    private boolean isFollow;
    /**
     * Has a getter but no setter, unlike permission and isFollow, so nothing in this class assigns
     * it after deserialization.
     */
    @SerializedName("isPurchaseable")
    @Expose
    private boolean isPurchaseable;
    @SerializedName("lastUpdateTime")
    @Expose
    private String lastUpdateTime;
    @SerializedName("link")
    @Expose
    private String link;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("permission")
    @Expose
    private boolean permission;
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("rated")
    @Expose
    private String rated;
    @SerializedName("ratingsCount")
    @Expose
    private String ratingsCount;
    /**
     * scrollPosition and selectedWebText come from JSON but also have setters, so callers can
     * overwrite them after parsing.
     */
    @SerializedName("scrollPosition")
    @Expose
    private int scrollPosition;
    @SerializedName("selectedWebText")
    @Expose
    private String selectedWebText;
    /**
     * Read from the key "subCouId"; there is no setter, so callers see the parsed value.
     */
    @SerializedName("subCouId")
    @Expose
    private String subCourseId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("totalVideoTime")
    @Expose
    private int totalVideoTime;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("views")
    @Expose
    private String views;
    /**
     * Starts null and stays null when the key is absent, so callers must check for null before
     * iterating. The setter replaces the whole list reference.
     */
    @SerializedName("videopartsTopicsList")
    @Expose
    private ArrayList<VideopartsTopicsList> videopartsTopicsList = null;

    /**
     * Private, so from outside the raw guid is reachable only through getGuidWithType.
     */
    private String getGuid() {
        return guid;
    }

    public String getAvgRating() {
        return avgRating;
    }

    public String getConId() {
        return conId;
    }

    public String getContent() {
        return content;
    }

    /**
     * Filled from "contentQuestions"; it has no setter, so it changes only through the list its
     * getter returns.
     */
    public ArrayList<Question> getContentQuestions() {
        return contentQuestions;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getDate() {
        return date;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getDesignation() {
        return designation;
    }

    public String getDuration() {
        return duration;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Joins guid and type with an underscore: guid "a12" and type "pdf" give "a12_pdf". Java
     * string concatenation turns a null part into the text "null", so a missing guid gives
     * "null_pdf".
     */
    public String getGuidWithType() {
        return getGuid() + "_" + getType();
    }

    public String getImage() {
        return image;
    }

    public String getInstitution() {
        return institution;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getRated() {
        return rated;
    }

    public String getRatingsCount() {
        return ratingsCount;
    }

    public int getScrollPosition() {
        return scrollPosition;
    }

    public String getSelectedWebText() {
        return selectedWebText;
    }

    public String getSubCourseId() {
        return subCourseId;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalVideoTime() {
        return totalVideoTime;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public ArrayList<VideopartsTopicsList> getVideopartsTopicsList() {
        return videopartsTopicsList;
    }

    public String getViews() {
        return views;
    }

    public boolean isIsFollow() {
        return isFollow;
    }

    public boolean isPermission() {
        return permission;
    }

    public boolean isPurchaseable() {
        return isPurchaseable;
    }

    public void setAvgRating(String avgRating) {
        this.avgRating = avgRating;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCouId(String couId) {
        this.courseId = couId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setInstitution(String institution) {
        this.institution = institution;
    }

    public void setIsFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPermission(boolean permission) {
        this.permission = permission;
    }

    public void setRated(String rated) {
        this.rated = rated;
    }

    public void setScrollPosition(int scrollPosition) {
        this.scrollPosition = scrollPosition;
    }

    public void setSelectedWebText(String selectedWebText) {
        this.selectedWebText = selectedWebText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalVideoTime(int totalVideoTime) {
        this.totalVideoTime = totalVideoTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVideopartsTopicsList(ArrayList<VideopartsTopicsList> videopartsTopicsList) {
        this.videopartsTopicsList = videopartsTopicsList;
    }

    public void setViews(String views) {
        this.views = views;
    }

    /**
     * One timed entry in a video's topic list, holding a start time, a topic label and a bold flag
     * read from JSON.
     */
    public static class VideopartsTopicsList {

        @SerializedName("isBold")
        @Expose
        private boolean isBold;
        /**
         * A boxed Integer, so it is null when the key is missing; unboxing it into an int would
         * then throw NullPointerException.
         */
        @SerializedName("startTime")
        @Expose
        private Integer startTime;
        @SerializedName("topic")
        @Expose
        private String topic;

        /**
         * Sets only the start time and topic; isBold stays false until setBold is called or the
         * JSON supplies it.
         */
        public VideopartsTopicsList(Integer startTime, String topic) {
            this.startTime = startTime;
            this.topic = topic;
        }

        public Integer getStartTime() {
            return startTime;
        }

        public String getTopic() {
            return topic;
        }

        public boolean isBold() {
            return isBold;
        }

        public void setBold(boolean bold) {
            isBold = bold;
        }

        public void setStartTime(Integer startTime) {
            this.startTime = startTime;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }
    }
}
