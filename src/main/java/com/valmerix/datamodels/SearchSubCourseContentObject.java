/*
 * A typed group of SubCourseContent items with a shared count and a type string, read from JSON.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchSubCourseContentObject implements Serializable {
    @SerializedName("combinedList")
    @Expose
    private ArrayList<SubCourseContent> combinedList;
    /**
     * Boxed Integer, so a missing commonCount stays null instead of 0; unboxing it directly into
     * an int would throw a NullPointerException.
     */
    @SerializedName("commonCount")
    @Expose
    private Integer commonCount;
    @SerializedName("type")
    @Expose
    private String type;

    public ArrayList<SubCourseContent> getCombinedList() {
        return combinedList;
    }

    public Integer getCommonCount() {
        return commonCount;
    }

    public String getType() {
        return type;
    }
}
