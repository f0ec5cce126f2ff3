/*
 * Holds a rank, a percentile and a total attempt count, all as Strings bound by Gson to the keys
 * "rank", "percentile" and "totalAttempt", with plain getters and setters.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuizResultPractiseStats {
    /**
     * None of these values is parsed here, and a missing key leaves its field null.
     */
    @SerializedName("rank")
    @Expose
    private String rank;
    @SerializedName("percentile")
    @Expose
    private String percentile;
    @SerializedName("totalAttempt")
    @Expose
    private String totalAttempt;

    public String getPercentile() {
        return percentile;
    }

    public String getRank() {
        return rank;
    }

    public String getTotalAttempt() {
        return totalAttempt;
    }

    public void setPercentile(String percentile) {
        this.percentile = percentile;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setTotalAttempt(String totalAttempt) {
        this.totalAttempt = totalAttempt;
    }
}
