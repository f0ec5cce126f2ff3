/*
 * Wraps the courses JSON array as a list of Course objects; getCourses returns the stored list
 * itself, or null when the key is missing.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class InfinityCourseData implements Serializable {
    @SerializedName("courses")
    @Expose
    private ArrayList<Course> courses;

    public ArrayList<Course> getCourses() {
        return courses;
    }
}
