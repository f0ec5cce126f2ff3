/*
 * Describes a quiz: course and sub-course ids, a guid, title, question count, time, total marks,
 * start and end dates, and eight status flags. Dates and totalMarks are strings while id, ques and
 * time are ints, so callers parse the strings themselves. Every boolean defaults to false when its
 * key is absent, which reads as not accessible, not started and not expired.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StartQuiz implements Serializable {
    @SerializedName("courseId")
    @Expose
    private String courseId;
    /**
     * Dates are kept as raw strings and this class enforces no format, so parsing and comparison
     * happen in the caller.
     */
    @SerializedName("endDate")
    @Expose
    private String endDate;
    @SerializedName("guid")
    @Expose
    private String guid;
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("ques")
    @Expose
    private int ques;
    @SerializedName("startDate")
    @Expose
    private String startDate;
    @SerializedName("subCourseId")
    @Expose
    private String subCourseId;
    /**
     * A plain int with no unit stated in this class; it reads as 0 when the key is missing.
     */
    @SerializedName("time")
    @Expose
    private int time;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("totalMarks")
    @Expose
    private String totalMarks;
    /**
     * Each flag is read on its own, so combinations such as expired together with resume can occur
     * whenever the JSON sends them.
     */
    @SerializedName("accessible")
    @Expose
    private boolean accessible;
    @SerializedName("dateDependent")
    @Expose
    private boolean dateDependent;
    @SerializedName("expired")
    @Expose
    private boolean expired;
    @SerializedName("practice")
    @Expose
    private boolean practice;
    @SerializedName("purchasable")
    @Expose
    private boolean purchasable;
    @SerializedName("resume")
    @Expose
    private boolean resume;
    @SerializedName("secondAttempt")
    @Expose
    private boolean secondAttempt;
    @SerializedName("started")
    @Expose
    private boolean started;

    public String getCourseId() {
        return courseId;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getGuid() {
        return guid;
    }

    public int getId() {
        return id;
    }

    public int getQues() {
        return ques;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getSubCourseId() {
        return subCourseId;
    }

    public int getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getTotalMarks() {
        return totalMarks;
    }

    public boolean isAccessible() {
        return accessible;
    }

    public boolean isDateDependent() {
        return dateDependent;
    }

    public boolean isExpired() {
        return expired;
    }

    public boolean isPractice() {
        return practice;
    }

    public boolean isPurchasable() {
        return purchasable;
    }

    public boolean isResume() {
        return resume;
    }

    public boolean isSecondAttempt() {
        return secondAttempt;
    }

    public boolean isStarted() {
        return started;
    }
}
