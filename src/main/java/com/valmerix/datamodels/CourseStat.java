/*
 * Holds two ints, achieveAggregate and completeVidDoc, read by Gson. A missing key reads as 0, the
 * same as a real zero.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CourseStat implements Serializable {
    @SerializedName("achieveAggregate")
    @Expose
    private int achieveAggregate;
    @SerializedName("completeVidDoc")
    @Expose
    private int completeVidDoc;

    public int getAchieveAggregate() {
        return achieveAggregate;
    }

    public int getCompleteVidDoc() {
        return completeVidDoc;
    }
}
