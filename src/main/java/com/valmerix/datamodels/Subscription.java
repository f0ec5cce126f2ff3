/*
 * Holds one subscription record that Gson fills from JSON by the serialized names; with getters
 * and no setters, its values come only from deserialization.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Subscription implements Serializable {
    @SerializedName("bundleId")
    @Expose
    private int bundleId;
    /**
     * validTill stays the raw string from the JSON; nothing here parses it as a date.
     */
    @SerializedName("validTill")
    @Expose
    private String validTill;
    @SerializedName("courseId")
    @Expose
    private long courseId;
    @SerializedName("examIds")
    @Expose
    private String examIds;

    public int getBundleId() {
        return bundleId;
    }

    public String getValidTill() {
        return validTill;
    }

    public long getCourseId() {
        return courseId;
    }

    public String getExamIds() {
        return examIds;
    }
}
