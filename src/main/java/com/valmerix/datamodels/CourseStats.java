/*
 * Gathers stats for a course: the averages avAccuracy, avPercentile, avRank and avTimePerQue,
 * correct and incorrect counts, timeTaken, and a results list of Test entries. It also holds four
 * int counts: questionAttempted, questions, testAttempted and totalTest. The averages, correct,
 * incorrect and timeTaken are strings, so callers parse them before doing maths.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CourseStats implements Serializable {
    @SerializedName("avAccuracy")
    @Expose
    private String avAccuracy;
    @SerializedName("avPercentile")
    @Expose
    private String avPercentile;
    @SerializedName("avRank")
    @Expose
    private String avRank;
    @SerializedName("avTimePerQue")
    @Expose
    private String avTimePerQue;
    /**
     * correct and incorrect are strings, unlike the int counts below. Summing them, for example
     * "7" and "3" into 10, needs Integer.parseInt on each first.
     */
    @SerializedName("correct")
    @Expose
    private String correct;
    @SerializedName("incorrect")
    @Expose
    private String incorrect;
    @SerializedName("questionAttempted")
    @Expose
    private int questionAttempted;
    @SerializedName("questions")
    @Expose
    private int questions;
    /**
     * Null when the key is absent; Gson builds each element as a Test from the matching JSON
     * object.
     */
    @SerializedName("results")
    @Expose
    private ArrayList<Test> results;
    @SerializedName("testAttempted")
    @Expose
    private int testAttempted;
    @SerializedName("timeTaken")
    @Expose
    private String timeTaken;
    @SerializedName("totalTest")
    @Expose
    private int totalTest;

    public String getAvAccuracy() {
        return avAccuracy;
    }

    public String getAvPercentile() {
        return avPercentile;
    }

    public String getAvRank() {
        return avRank;
    }

    public String getAvTimePerQue() {
        return avTimePerQue;
    }

    public String getCorrect() {
        return correct;
    }

    public String getIncorrect() {
        return incorrect;
    }

    public int getQuestionAttempted() {
        return questionAttempted;
    }

    public int getQuestions() {
        return questions;
    }

    public ArrayList<Test> getResults() {
        return results;
    }

    public int getTestAttempted() {
        return testAttempted;
    }

    public String getTimeTaken() {
        return timeTaken;
    }

    public int getTotalTest() {
        return totalTest;
    }
}
