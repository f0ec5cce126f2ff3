/*
 * Holds a single shareText string read from JSON; getShareText returns null when the key is
 * missing.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReplyItem implements Serializable {
    @SerializedName("shareText")
    @Expose
    private String shareText;

    public String getShareText() {
        return shareText;
    }
}
