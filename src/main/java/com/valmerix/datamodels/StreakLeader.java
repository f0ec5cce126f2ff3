/*
 * One streak leaderboard entry: user id, name and image together with a streak count and total
 * read minutes, all as strings from JSON.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StreakLeader implements Serializable {
    /**
     * Counts are strings, so sorting or comparing leaders needs numeric parsing first; in string
     * order "10" sorts before "9".
     */
    @SerializedName("streakCount")
    @Expose
    private String streakCount;
    @SerializedName("streakReadAllMinutes")
    @Expose
    private String streakReadAllMinutes;
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("userImage")
    @Expose
    private String userImage;
    @SerializedName("userName")
    @Expose
    private String userName;

    public String getStreakCount() {
        return streakCount;
    }

    public String getStreakReadAllMinutes() {
        return streakReadAllMinutes;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getUserName() {
        return userName;
    }
}
