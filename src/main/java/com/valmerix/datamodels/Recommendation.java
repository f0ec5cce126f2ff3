/*
 * Groups four recommendation lists from JSON (content, courses, feedList and test), each held as
 * an ArrayList of its own model type.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Recommendation implements Serializable {
    /**
     * Each list is null rather than empty when its key is missing, so callers check it before
     * iterating.
     */
    @SerializedName("content")
    @Expose
    private ArrayList<Content> content;
    @SerializedName("courses")
    @Expose
    private ArrayList<Course> courses;
    @SerializedName("feedList")
    @Expose
    private ArrayList<Feed> feedList;
    @SerializedName("test")
    @Expose
    private ArrayList<Test> test;

    public ArrayList<Content> getContent() {
        return content;
    }

    public ArrayList<Course> getCourses() {
        return courses;
    }

    public ArrayList<Feed> getFeedList() {
        return feedList;
    }

    public ArrayList<Test> getTest() {
        return test;
    }
}
