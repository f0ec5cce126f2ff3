/*
 * A minimal sub-course reference holding only its string id and title, both null when missing from
 * the JSON.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubCourse implements Serializable {
    @SerializedName("subCourseId")
    @Expose
    private String subCourseId;
    @SerializedName("title")
    @Expose
    private String title;

    public String getSubCourseId() {
        return subCourseId;
    }

    public String getTitle() {
        return title;
    }
}
