/*
 * Pairs a date with a readTime, both kept as the strings sent in JSON and exposed through
 * read-only getters.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WeeklyStreak implements Serializable {
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("readTime")
    @Expose
    private String readTime;

    public String getDate() {
        return date;
    }

    public String getReadTime() {
        return readTime;
    }
}
