/*
 * One slide with an int image value, main text and sub text, built either with the three-argument
 * constructor or by Gson through the empty one.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Slider implements Serializable {
    /**
     * An int rather than a URL string, so the image is referred to by a numeric value.
     */
    @SerializedName("imageResource")
    @Expose
    private int imageResource;
    @SerializedName("mainText")
    @Expose
    private String mainText;
    @SerializedName("subText")
    @Expose
    private String subText;

    public Slider() {
    }

    public Slider(int imageResource, String mainText, String subText) {
        this.imageResource = imageResource;
        this.mainText = mainText;
        this.subText = subText;
    }

    public int getImageResource() {
        return imageResource;
    }

    public String getMainText() {
        return mainText;
    }

    public String getSubText() {
        return subText;
    }
}
