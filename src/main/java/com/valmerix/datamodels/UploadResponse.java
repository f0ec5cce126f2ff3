/*
 * Carries three strings from a JSON response, contentId, id and url, which are read-only once Gson
 * fills them; a missing key leaves its field null.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UploadResponse implements Serializable {
    @SerializedName("contentId")
    @Expose
    private String contentId;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("url")
    @Expose
    private String url;

    public String getContentId() {
        return contentId;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
