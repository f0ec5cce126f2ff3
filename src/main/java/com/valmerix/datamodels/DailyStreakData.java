/*
 * Reads a read time, a streak count and a count of learning days from the keys "readTime",
 * "streakcount" and "totallearningdays". All three are strings, so a caller must parse them, for
 * example "7" to 7, before doing arithmetic.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DailyStreakData implements Serializable {
    @SerializedName("readTime")
    @Expose
    private String readTime;
    @SerializedName("streakcount")
    @Expose
    private String streakcount;
    @SerializedName("totallearningdays")
    @Expose
    private String totallearningdays;

    public String getReadTime() {
        return readTime;
    }

    public String getStreakcount() {
        return streakcount;
    }

    public String getTotallearningdays() {
        return totallearningdays;
    }
}
