/*
 * Holds two lists parsed from one JSON object, under the keys "categories" and "courses". Each
 * getter returns the stored list itself rather than a copy, so a change made through a getter also
 * changes this object.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CourseWithCategories implements Serializable {
    @SerializedName("categories")
    @Expose
    private ArrayList<Category> categories;
    @SerializedName("courses")
    @Expose
    private ArrayList<Course> courses;

    /**
     * A key missing from the JSON leaves its list null rather than empty.
     */
    public ArrayList<Category> getCategories() {
        return categories;
    }

    public ArrayList<Course> getCourses() {
        return courses;
    }
}
