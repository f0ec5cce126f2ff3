/*
 * Counts of questions at three difficulty levels, easy, medium and hard, read from JSON as ints.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QuestionTypeCount implements Serializable {
    @SerializedName("questionCountEasy")
    @Expose
    private int questionCountEasy;
    /**
     * Fields are declared in alphabetical order (easy, hard, medium) rather than difficulty order;
     * Gson matches by key name, so the order does not matter, and a missing key gives 0.
     */
    @SerializedName("questionCountHard")
    @Expose
    private int questionCountHard;
    @SerializedName("questionCountMedium")
    @Expose
    private int questionCountMedium;

    public int getQuestionCountEasy() {
        return questionCountEasy;
    }

    public int getQuestionCountHard() {
        return questionCountHard;
    }

    public int getQuestionCountMedium() {
        return questionCountMedium;
    }
}
