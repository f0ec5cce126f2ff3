/*
 * Pairs two UserPointsData objects, one under myUserPointsData and one under otherUserPointsData,
 * so both can be read from one response. Either is null when its key is absent.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommonPointsData implements Serializable {
    @SerializedName("myUserPointsData")
    @Expose
    private UserPointsData myUserPointsData;
    @SerializedName("otherUserPointsData")
    @Expose
    private UserPointsData otherUserPointsData;

    public UserPointsData getMyUserPointsData() {
        return myUserPointsData;
    }

    public UserPointsData getOtherUserPointsData() {
        return otherUserPointsData;
    }
}
