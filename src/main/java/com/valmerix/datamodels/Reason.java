/*
 * Pairs an int image value with a statement. An instance is built either by Gson through the empty
 * constructor or directly through the two-argument constructor.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Reason implements Serializable {
    /**
     * An int rather than a URL string, so the image is referred to by a number.
     */
    @SerializedName("image")
    @Expose
    private int image;
    @SerializedName("statement")
    @Expose
    private String statement;

    public Reason() {
    }

    public Reason(int image, String statement) {
        this.image = image;
        this.statement = statement;
    }

    public int getImage() {
        return image;
    }

    public String getStatement() {
        return statement;
    }
}
