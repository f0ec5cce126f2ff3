/*
 * Wraps the purchasedCourses list of Course entries. The list is null when the key is missing and
 * empty when the JSON array is empty.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CourseDictionary implements Serializable {
    @SerializedName("purchasedCourses")
    @Expose
    private ArrayList<Course> purchasedCourses;

    public ArrayList<Course> getPurchasedCourses() {
        return purchasedCourses;
    }
}
