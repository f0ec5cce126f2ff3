/*
 * Holds per-user counters read from JSON; the three counts are ints and default to 0 when their
 * key is absent.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserAnalyticsCount implements Serializable {
    @SerializedName("docRead")
    @Expose
    private int docRead;
    /**
     * learningTime alone is a string, so it is kept exactly as sent and can be null instead of 0.
     */
    @SerializedName("learningTime")
    @Expose
    private String learningTime;
    @SerializedName("testAttempted")
    @Expose
    private int testAttempted;
    @SerializedName("videoWatched")
    @Expose
    private int videoWatched;

    public int getDocRead() {
        return docRead;
    }

    public String getLearningTime() {
        return learningTime;
    }

    public int getTestAttempted() {
        return testAttempted;
    }

    public int getVideoWatched() {
        return videoWatched;
    }
}
