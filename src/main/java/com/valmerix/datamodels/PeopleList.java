/*
 * One row of a people list holding a date, image, name and requestReceived value, all kept as
 * strings exactly as the JSON sends them.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PeopleList implements Serializable {
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * A string rather than a boolean, so callers compare its text instead of testing a flag.
     */
    @SerializedName("requestReceived")
    @Expose
    private String requestReceived;

    public String getDate() {
        return date;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getRequestReceived() {
        return requestReceived;
    }
}
