/*
 * Wraps two TopScorer lists read from JSON, friendResultList and topScorerList; a key absent from
 * the JSON leaves its list null rather than empty.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TopScorerResponse implements Serializable {
    @SerializedName("friendResultList")
    @Expose
    private ArrayList<TopScorer> friendResultList;
    @SerializedName("topScorerList")
    @Expose
    private ArrayList<TopScorer> topScorerList;

    /**
     * Returns the stored list itself, so a caller that edits it changes this object.
     */
    public ArrayList<TopScorer> getFriendResultList() {
        return friendResultList;
    }

    public ArrayList<TopScorer> getTopScorerList() {
        return topScorerList;
    }
}
