/*
 * One recently viewed item, identified by a long contentId and a contentType string; a missing
 * contentId reads as 0.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RecentlyViewedContent implements Serializable {
    @SerializedName("contentId")
    @Expose
    private long contentId;
    @SerializedName("contentType")
    @Expose
    private String contentType;

    public long getContentId() {
        return contentId;
    }

    public String getContentType() {
        return contentType;
    }
}
