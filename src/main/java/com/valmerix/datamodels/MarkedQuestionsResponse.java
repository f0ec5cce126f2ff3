/*
 * Wraps the questions JSON array as a list of Question objects; getQuestions returns null when the
 * key is missing.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MarkedQuestionsResponse implements Serializable {
    @SerializedName("questions")
    @Expose
    private ArrayList<Question> questions;

    public ArrayList<Question> getQuestions() {
        return questions;
    }
}
