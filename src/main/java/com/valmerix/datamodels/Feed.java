/*
 * Represents one feed item as mapped by Gson from JSON, with author, content, course, question and
 * answer fields side by side in one flat object. Most values are kept as Strings exactly as
 * received, including counts such as dCount, qCount and vCount; only conId, type, saved and
 * upvoted are typed. Every field has a getter, but only date, enrolled, filter, image,
 * pAnswerLikes, saved, type and upvoted have setters, so all other fields change only through
 * deserialization.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Feed implements Serializable {
    @SerializedName("auImage")
    @Expose
    private String auImage;
    @SerializedName("auName")
    @Expose
    private String auName;
    @SerializedName("auUId")
    @Expose
    private String auUId;
    /**
     * conId is a long, so a missing key leaves it at 0, and a non-numeric JSON value makes Gson
     * fail the parse instead of keeping the text.
     */
    @SerializedName("conId")
    @Expose
    private long conId;
    @SerializedName("conType")
    @Expose
    private String conType;
    @SerializedName("couId")
    @Expose
    private String couId;
    /**
     * Counts such as this one are Strings, so callers must parse them before any arithmetic and
     * decide how to treat null or non-numeric text.
     */
    @SerializedName("dCount")
    @Expose
    private String dCount;
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * enrolled is a String, not a boolean, so callers compare its text; setEnrolled can overwrite
     * it after parsing.
     */
    @SerializedName("enrolled")

    @Expose
    private String enrolled;
    @SerializedName("fId")
    @Expose
    private String fId;
    @SerializedName("fPost")
    @Expose
    private String fPost;
    @SerializedName("filter")
    @Expose
    private String filter;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("link")
    @Expose
    private String link;
    @SerializedName("otherUsers")
    @Expose
    private String otherUsers;
    /**
     * The fields prefixed pAns and pAnswer are flat top-level JSON keys, so no nested object is
     * read for them.
     */
    @SerializedName("pAnsTotalAnswer")
    @Expose
    private String pAnsTotalAnswer;
    @SerializedName("pAnsUserImage")
    @Expose
    private String pAnsUserImage;
    @SerializedName("pAnsUserName")
    @Expose
    private String pAnsUserName;
    @SerializedName("pAnswer")
    @Expose
    private String pAnswer;
    @SerializedName("pAnswerDate")
    @Expose
    private String pAnswerDate;
    @SerializedName("pAnswerId")
    @Expose
    private String pAnswerId;
    @SerializedName("pAnswerLikes")
    @Expose
    private String pAnswerLikes;
    @SerializedName("pAnswerUserId")
    @Expose
    private String pAnswerUserId;
    @SerializedName("qCount")
    @Expose
    private String qCount;
    @SerializedName("qId")
    @Expose
    private String qId;
    @SerializedName("qTime")
    @Expose
    private String qTime;
    @SerializedName("qTitle")
    @Expose
    private String qTitle;
    @SerializedName("quesCount")
    @Expose
    private String quesCount;
    @SerializedName("rating")
    @Expose
    private String rating;
    /**
     * saved and upvoted are primitives, so a missing key reads as false; their setters change the
     * stored state without reparsing.
     */
    @SerializedName("saved")
    @Expose
    private boolean saved;
    @SerializedName("tagName")
    @Expose
    private String tagName;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * type is an int and defaults to 0 when the key is absent; setType overwrites it.
     */
    @SerializedName("type")
    @Expose
    private int type;
    @SerializedName("uId")
    @Expose
    private String uId;
    @SerializedName("uploadedBy")
    @Expose
    private String uploadedBy;
    @SerializedName("uploaderName")
    @Expose
    private String uploaderName;
    @SerializedName("upvoted")
    @Expose
    private boolean upvoted;
    @SerializedName("vCount")
    @Expose
    private String vCount;

    @SerializedName("views")
    @Expose
    private String views;

    public String getAuImage() {
        return auImage;
    }

    public String getAuName() {
        return auName;
    }

    public String getAuUId() {
        return auUId;
    }

    public long getConId() {
        return conId;
    }

    public String getConType() {
        return conType;
    }

    /**
     * Returns couId even though the getter name differs from both the field and the JSON key
     * "couId".
     */
    public String getCourseId() {
        return couId;
    }

    public String getDCount() {
        return dCount;
    }

    public String getDate() {
        return date;
    }

    public String getEnrolled() {
        return enrolled;
    }

    public String getFId() {
        return fId;
    }

    public String getFPost() {
        return fPost;
    }

    public String getFilter() {
        return filter;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getOtherUsers() {
        return otherUsers;
    }

    public String getPAnsTotalAnswer() {
        return pAnsTotalAnswer;
    }

    public String getPAnsUserImage() {
        return pAnsUserImage;
    }

    public String getPAnsUserName() {
        return pAnsUserName;
    }

    public String getPAnswer() {
        return pAnswer;
    }

    public String getPAnswerDate() {
        return pAnswerDate;
    }

    public String getPAnswerId() {
        return pAnswerId;
    }

    public String getPAnswerLikes() {
        return pAnswerLikes;
    }

    public String getPAnswerUserId() {
        return pAnswerUserId;
    }

    public String getQCount() {
        return qCount;
    }

    public String getQId() {
        return qId;
    }

    public String getQTime() {
        return qTime;
    }

    public String getQTitle() {
        return qTitle;
    }

    public String getQuesCount() {
        return quesCount;
    }

    public String getRating() {
        return rating;
    }

    public boolean isSaved() {
        return saved;
    }

    public String getTagName() {
        return tagName;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUId() {
        return uId;
    }

    public String getUploadedBy() {
        return uploadedBy;
    }

    public String getUploaderName() {
        return uploaderName;
    }

    public boolean isUpvoted() {
        return upvoted;
    }

    public String getVCount() {
        return vCount;
    }

    public String getViews() {
        return views;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEnrolled(String enrolled) {
        this.enrolled = enrolled;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * The parameter starts with a capital letter but is stored into pAnswerLikes, the field bound
     * to the key "pAnswerLikes".
     */
    public void setPAnswerLikes(String PAnswerLikes) {
        this.pAnswerLikes = PAnswerLikes;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpvoted(boolean upvoted) {
        this.upvoted = upvoted;
    }
}
