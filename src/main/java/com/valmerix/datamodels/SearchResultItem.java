/*
 * One search hit naming a content id, content type and course id, all strings. Unlike SavedList's
 * long conId, conId here is a String, so values from the two models need converting before they
 * are compared.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SearchResultItem implements Serializable {
    @SerializedName("conId")
    @Expose
    private String conId;
    @SerializedName("contentType")
    @Expose
    private String contentType;
    @SerializedName("courseId")
    @Expose
    private String courseId;

    public String getConId() {
        return conId;
    }

    public String getContentType() {
        return contentType;
    }

    public String getCourseId() {
        return courseId;
    }
}
