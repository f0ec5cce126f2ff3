/*
 * Holds one streak record: a date, read times, a streak count and total learning days, all as
 * strings. It is the only streak model here with setters on every field, so it can be built or
 * edited in code as well as read from JSON.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StreakData implements Serializable {
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("readTime")
    @Expose
    private String readTime;
    /**
     * readTimeWeb is stored apart from readTime, under its own key.
     */
    @SerializedName("readTimeWeb")
    @Expose
    private String readTimeWeb;
    @SerializedName("streakCount")
    @Expose
    private String streakCount;
    /**
     * The key totallearningdays is all lowercase, unlike totalLearningDays in StreakStats, so each
     * model must keep its own exact key.
     */
    @SerializedName("totallearningdays")
    @Expose
    private String totallearningdays;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getReadTime() {
        return readTime;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    public String getReadTimeWeb() {
        return readTimeWeb;
    }

    public void setReadTimeWeb(String readTimeWeb) {
        this.readTimeWeb = readTimeWeb;
    }

    public String getStreakCount() {
        return streakCount;
    }

    public void setStreakCount(String streakCount) {
        this.streakCount = streakCount;
    }

    public String getTotallearningdays() {
        return totallearningdays;
    }

    public void setTotallearningdays(String totallearningdays) {
        this.totallearningdays = totallearningdays;
    }
}
