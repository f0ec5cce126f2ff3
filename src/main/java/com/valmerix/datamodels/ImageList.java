/*
 * Holds one image in two forms, read from the JSON keys originalImage and shortImage; each getter
 * returns null when its key is absent.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ImageList implements Serializable {
    @SerializedName("originalImage")
    @Expose
    private String originalImage;
    @SerializedName("shortImage")
    @Expose
    private String shortImage;

    public String getOriginalImage() {
        return originalImage;
    }

    public String getShortImage() {
        return shortImage;
    }
}
