/*
 * Maps one home feed reply into a date string and three separate lists: content, feedList and
 * test. Each getter returns the stored list itself, and a key missing from the JSON leaves its
 * list null.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeFeedResponse implements Serializable {
    @SerializedName("content")
    @Expose
    private ArrayList<Content> content;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("feedList")
    @Expose
    private ArrayList<Feed> feedList;
    @SerializedName("test")
    @Expose
    private ArrayList<Test> test;

    public ArrayList<Content> getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public ArrayList<Feed> getFeedList() {
        return feedList;
    }

    public ArrayList<Test> getTest() {
        return test;
    }
}
