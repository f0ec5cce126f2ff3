/*
 * Holds the outcome of one quiz attempt as mapped by Gson. It carries a title, marks, time taken
 * and its average, counts of correct, incorrect and unattempted answers, percentage, accuracy,
 * rank, percentile, category, result date and time, totals, a list of TopScorer entries and
 * several flags. Almost every number arrives as a String and is passed on unparsed; only progress
 * is an int. Accessors only read or write a field, and avgPercentage, catId and catName have no
 * setter, so only deserialization fills them.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class QuizResult implements Serializable {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("maxMarks")
    @Expose
    private String maxMarks;
    @SerializedName("timeTaken")
    @Expose
    private String timeTaken;
    /**
     * Each avg field pairs with a plain one: avgTimeTaken with timeTaken, avgPercentage with
     * percentage and avgAccuracy with accuracy, all read from the same JSON object.
     */
    @SerializedName("avgTimeTaken")
    @Expose
    private String avgTimeTaken;
    /**
     * The counts are Strings, so summing correct, incorrect and unattempted needs parsing first,
     * and a null must be handled when a key is absent.
     */
    @SerializedName("correct")
    @Expose
    private String correct;
    @SerializedName("incorrect")
    @Expose
    private String incorrect;
    @SerializedName("unattempted")
    @Expose
    private String unattempted;
    @SerializedName("percentage")
    @Expose
    private String percentage;
    @SerializedName("avgPercentage")
    @Expose
    private String avgPercentage;
    @SerializedName("accuracy")
    @Expose
    private String accuracy;
    @SerializedName("avgAccuracy")
    @Expose
    private String avgAccuracy;
    /**
     * The key is spelled "rankinAll" exactly; because Gson matches keys case-sensitively, a key
     * "rankInAll" would leave this field null.
     */
    @SerializedName("rankinAll")
    @Expose
    private String rankinAll;
    @SerializedName("maxRank")
    @Expose
    private String maxRank;

    @SerializedName("percentile")
    @Expose
    private String percentile;

    /**
     * These two keys begin with a capital letter, unlike the other keys in this class.
     */
    @SerializedName("CatId")
    @Expose
    private String catId;
    @SerializedName("CatName")
    @Expose
    private String catName;
    @SerializedName("resultDate")
    @Expose
    private String resultDate;
    @SerializedName("resultTime")
    @Expose
    private String resultTime;
    @SerializedName("total")
    @Expose
    private String total;
    @SerializedName("totalScore")
    @Expose
    private String totalScore;
    /**
     * Stays null when the JSON has no "topScorers" key, so callers must check it before iterating.
     */
    @SerializedName("topScorers")
    @Expose
    private ArrayList<TopScorer> topScorers;
    /**
     * The boolean flags default to false when their key is absent, and progress likewise defaults
     * to 0.
     */
    @SerializedName("showResult")
    @Expose
    private boolean showResult;
    @SerializedName("progress")
    @Expose
    private int progress;
    @SerializedName("userRated")
    @Expose
    private boolean userRated;
    @SerializedName("showWait")
    @Expose
    private boolean showWait;

    public String getAccuracy() {
        return accuracy;
    }

    public String getAvgAccuracy() {
        return avgAccuracy;
    }

    public String getAvgPercentage() {
        return avgPercentage;
    }

    public String getAvgTimeTaken() {
        return avgTimeTaken;
    }

    public String getCatId() {
        return catId;
    }

    public String getCatName() {
        return catName;
    }

    public String getCorrect() {
        return correct;
    }

    public String getIncorrect() {
        return incorrect;
    }

    public String getMaxMarks() {
        return maxMarks;
    }

    public String getMaxRank() {
        return maxRank;
    }

    public String getPercentage() {
        return percentage;
    }

    public String getPercentile() {
        return percentile;
    }

    public int getProgress() {
        return progress;
    }

    public String getRankinAll() {
        return rankinAll;
    }

    public String getResultDate() {
        return resultDate;
    }

    public String getResultTime() {
        return resultTime;
    }

    public String getTimeTaken() {
        return timeTaken;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it are seen by
     * this object too.
     */
    public ArrayList<TopScorer> getTopScorers() {
        return topScorers;
    }

    public String getTotal() {
        return total;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public String getUnattempted() {
        return unattempted;
    }

    public boolean isShowResult() {
        return showResult;
    }

    public boolean isShowWait() {
        return showWait;
    }

    public boolean isUserRated() {
        return userRated;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public void setAvgAccuracy(String avgAccuracy) {
        this.avgAccuracy = avgAccuracy;
    }

    public void setAvgTimeTaken(String avgTimeTaken) {
        this.avgTimeTaken = avgTimeTaken;
    }

    public void setCorrect(String correct) {
        this.correct = correct;
    }

    public void setIncorrect(String incorrect) {
        this.incorrect = incorrect;
    }

    public void setMaxMarks(String maxMarks) {
        this.maxMarks = maxMarks;
    }

    public void setMaxRank(String maxRank) {
        this.maxRank = maxRank;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public void setPercentile(String percentile) {
        this.percentile = percentile;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setRankinAll(String rankinAll) {
        this.rankinAll = rankinAll;
    }

    public void setResultDate(String resultDate) {
        this.resultDate = resultDate;
    }

    public void setResultTime(String resultTime) {
        this.resultTime = resultTime;
    }

    public void setShowResult(boolean showResult) {
        this.showResult = showResult;
    }

    public void setShowWait(boolean showWait) {
        this.showWait = showWait;
    }

    public void setTimeTaken(String timeTaken) {
        this.timeTaken = timeTaken;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Stores the given list reference, so later changes to that list by the caller show up here.
     */
    public void setTopScorers(ArrayList<TopScorer> topScorers) {
        this.topScorers = topScorers;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public void setUnattempted(String unattempted) {
        this.unattempted = unattempted;
    }

    public void setUserRated(boolean userRated) {
        this.userRated = userRated;
    }
}
