/*
 * Holds the same course-offer summary as CourseOfferBasicDetail, but binds capitalised JSON keys
 * such as "CourseId" and "Videocount" and does not implement Serializable.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CourseOfferBasicDetails {

    /**
     * Gson matches keys case-sensitively, so JSON using the lower-case keys of
     * CourseOfferBasicDetail would leave these fields null or 0.
     */
    @SerializedName("CourseId")
    @Expose
    private String courseId;
    @SerializedName("Name")
    @Expose
    private String name;
    /**
     * The counts are ints and default to 0 when their key is absent.
     */
    @SerializedName("Videocount")
    @Expose
    private int videocount;
    @SerializedName("Quizcount")
    @Expose
    private int quizcount;
    @SerializedName("Documentcount")
    @Expose
    private int documentcount;
    /**
     * Price stays a String and is passed on exactly as received, with no parsing.
     */
    @SerializedName("Price")
    @Expose
    private String price;

    public String getCourseId() {
        return courseId;
    }

    public int getDocumentcount() {
        return documentcount;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public int getQuizcount() {
        return quizcount;
    }

    public int getVideocount() {
        return videocount;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setDocumentcount(int documentcount) {
        this.documentcount = documentcount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQuizcount(int quizcount) {
        this.quizcount = quizcount;
    }

    public void setVideocount(int videocount) {
        this.videocount = videocount;
    }
}
