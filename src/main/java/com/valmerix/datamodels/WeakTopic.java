/*
 * Holds one topic's answer tallies and content counts from JSON, with long ids for the topic and
 * its parent; all fields are read-only.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WeakTopic implements Serializable {
    /**
     * correct, inCorrect and unAttempted are separate ints, each 0 if absent; nothing here checks
     * that they add up to a total.
     */
    @SerializedName("correct")
    @Expose
    private int correct;
    @SerializedName("docCount")
    @Expose
    private int docCount;
    @SerializedName("inCorrect")
    @Expose
    private int inCorrect;
    @SerializedName("topicId")
    @Expose
    private long topicId;
    @SerializedName("topicName")
    @Expose
    private String topicName;
    /**
     * topicParentId is a long that defaults to 0 when the key is missing.
     */
    @SerializedName("topicParentId")
    @Expose
    private long topicParentId;
    @SerializedName("unAttempted")
    @Expose
    private int unAttempted;
    @SerializedName("vidCount")
    @Expose
    private int vidCount;

    public int getCorrect() {
        return correct;
    }

    public int getDocCount() {
        return docCount;
    }

    public int getInCorrect() {
        return inCorrect;
    }

    public long getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public long getTopicParentId() {
        return topicParentId;
    }

    public int getUnAttempted() {
        return unAttempted;
    }

    public int getVidCount() {
        return vidCount;
    }
}
