/*
 * Holds another profile's learning time, correct-answer total and a url, all as strings, together
 * with a chatAllowed flag.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OtherProfileBasicCountModel implements Serializable {
    /**
     * Numbers here are kept as strings, so any arithmetic needs the caller to parse them, and a
     * missing key gives null.
     */
    @SerializedName("learningTime")
    @Expose
    private String learningTime;
    @SerializedName("totalCorrectAnswers")
    @Expose
    private String totalCorrectAnswers;
    @SerializedName("url")
    @Expose
    private String url;
    /**
     * Primitive boolean, so a missing chatAllowed key reads as false.
     */
    @SerializedName("chatAllowed")
    @Expose
    private boolean chatAllowed;

    public String getLearningTime() {
        return learningTime;
    }

    public String getTotalCorrectAnswers() {
        return totalCorrectAnswers;
    }

    public String getUrl() {
        return url;
    }

    public boolean isChatAllowed() {
        return chatAllowed;
    }
}
