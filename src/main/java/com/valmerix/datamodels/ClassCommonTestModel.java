/*
 * Holds one test entry as Gson reads it, with couId, id, title, time and totalQues all kept as
 * strings. Callers must parse time and totalQues before any arithmetic.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ClassCommonTestModel implements Serializable {
    @SerializedName("couId")
    @Expose
    private String couId;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Gson also accepts a JSON number here and stores its text.
     */
    @SerializedName("totalQues")
    @Expose
    private String totalQues;

    public String getCouId() {
        return couId;
    }

    public String getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getTotalQues() {
        return totalQues;
    }
}
