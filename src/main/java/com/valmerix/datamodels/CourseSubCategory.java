/*
 * Describes one course entry under a category, with its id, courseId, name, title, categoryTitle
 * and image. It also holds int counts for documents, videos, quizzes and enrollment, an orderBy
 * value and a status. name and title are read from separate keys.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CourseSubCategory implements Serializable {
    @SerializedName("categoryTitle")
    @Expose
    private String categoryTitle;
    @SerializedName("courseId")
    @Expose
    private String courseId;
    @SerializedName("docCount")
    @Expose
    private int docCount;
    @SerializedName("enrolled")
    @Expose
    private int enrolled;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Nothing in this class sorts by it. A missing key reads as 0, so such entries sort together
     * with real zeros.
     */
    @SerializedName("orderBy")
    @Expose
    private int orderBy;
    @SerializedName("quizCount")
    @Expose
    private int quizCount;
    /**
     * A bare int with no constants here; 0 when the key is absent.
     */
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * docCount, quizCount and vidCount share the 0 default, so a missing key and an empty course
     * look the same.
     */
    @SerializedName("vidCount")
    @Expose
    private int vidCount;

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public String getCourseId() {
        return courseId;
    }

    public int getDocCount() {
        return docCount;
    }

    public int getEnrolled() {
        return enrolled;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public int getOrderBy() {
        return orderBy;
    }

    public int getQuizCount() {
        return quizCount;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public int getVidCount() {
        return vidCount;
    }
}
