package com.valmerix.datamodels;

import com.google.gson.annotations.a_2;
import com.google.gson.annotations.c;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Content page payload. Most numeric-looking values (rating, ids, views, price) are Strings, so
 * callers must parse them.
 */
public class ContentPageResponse implements Serializable {

    @c("avgRating")
    @a_2
    private String avgRating;
    @c("conId")
    @a_2
    private String conId;
    @c("content")
    @a_2
    private String content;
    @c("contentQuestions")
    @a_2
    private ArrayList<Question> contentQuestions = null;
    /**
     * The wire key is "couId", but the field and getter say courseId; setCouId writes this same
     * field.
     */
    @c("couId")
    @a_2
    private String courseId;
    @c("date")
    @a_2
    private String date;
    @c("deepLink")
    @a_2
    private String deepLink;
    @c("designation")
    @a_2
    private String designation;
    @c("duration")
    @a_2
    private String duration;
    @c("errorMessage")
    @a_2
    private String errorMessage;
    @c("guid")
    @a_2
    private String guid;
    @c("image")
    @a_2
    private String image;
    @c("institution")
    @a_2
    private String institution;
    @c("isFollow")
    @a_2
    private boolean isFollow;
    @c("isPurchaseable")
    @a_2
    private boolean isPurchaseable;
    @c("lastUpdateTime")
    @a_2
    private String lastUpdateTime;
    @c("name")
    @a_2
    private String name;
    @c("permission")
    @a_2
    private boolean permission;
    @c("price")
    @a_2
    private String price;
    @c("rated")
    @a_2
    private String rated;
    @c("ratingsCount")
    @a_2
    private String ratingsCount;
    @c("scrollPosition")
    @a_2
    private int scrollPosition;
    @c("selectedWebText")
    @a_2
    private String selectedWebText;
    /**
     * The wire key is "subCouId". There is no setter, so only parsing fills it.
     */
    @c("subCouId")
    @a_2
    private String subCourseId;
    @c("title")
    @a_2
    private String title;
    @c("totalVideoTime")
    @a_2
    private int totalVideoTime;
    @c("type")
    @a_2
    private String type;
    @c("userId")
    @a_2
    private String userId;
    @c("views")
    @a_2
    private String views;
    @c("videopartsTopicsList")
    @a_2
    private ArrayList<VideopartsTopicsList> videopartsTopicsList = null;

    /**
     * Private, so outside code reads guid only through getGuidWithType.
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
     * Joins guid and type with an underscore, e.g. guid "ab12" and type "v" give "ab12_v". A null
     * part becomes the text "null", as in "null_v".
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

    public ArrayList<VideopartsTopicsList> getVideopartsTopicsList() {
        return videopartsTopicsList;
    }

    public String getViews() {
        return views;
    }

    /**
     * The doubled "Is" comes from the field being named isFollow.
     */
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
     * One entry in the list of video topics. startTime is a boxed Integer, so it may be null when
     * the key is missing.
     */
    public static class VideopartsTopicsList {

        @c("isBold")
        @a_2
        private boolean isBold;
        @c("startTime")
        @a_2
        private Integer startTime;
        @c("topic")
        @a_2
        private String topic;

        /**
         * isBold is not a parameter and stays false until setBold is called.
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
