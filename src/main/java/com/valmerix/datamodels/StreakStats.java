/*
 * Summary streak figures read from JSON: document and test counts, current and longest streak,
 * total learning days and total read time.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StreakStats implements Serializable {
    /**
     * All six values are strings, so a missing key gives null rather than 0, and any arithmetic
     * needs parsing first.
     */
    @SerializedName("docCount")
    @Expose
    private String docCount;
    @SerializedName("longestStreakCount")
    @Expose
    private String longestStreakCount;
    @SerializedName("streakCount")
    @Expose
    private String streakCount;
    @SerializedName("testCount")
    @Expose
    private String testCount;
    /**
     * The key here is camelCase totalLearningDays, which differs from the lowercase key used in
     * StreakData.
     */
    @SerializedName("totalLearningDays")
    @Expose
    private String totalLearningDays;
    @SerializedName("totalReadTime")
    @Expose
    private String totalReadTime;

    public String getDocCount() {
        return docCount;
    }

    public String getLongestStreakCount() {
        return longestStreakCount;
    }

    public String getStreakCount() {
        return streakCount;
    }

    public String getTestCount() {
        return testCount;
    }

    public String getTotalLearningDays() {
        return totalLearningDays;
    }

    public String getTotalReadTime() {
        return totalReadTime;
    }
}
