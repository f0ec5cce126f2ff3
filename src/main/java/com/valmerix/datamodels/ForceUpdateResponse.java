/*
 * Maps a JSON reply holding a message, two link strings, a numeric version and a force flag. Each
 * is read through a getter, and nothing here changes them after parsing.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ForceUpdateResponse implements Serializable {
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("playStoreVersionUrl")
    @Expose
    private String playStoreVersionUrl;
    @SerializedName("url")
    @Expose
    private String url;
    /**
     * A missing "version" reads 0 and a missing "force" reads false, so a partial reply looks like
     * one that does not force anything.
     */
    @SerializedName("version")
    @Expose
    private int version;
    @SerializedName("force")
    @Expose
    private boolean force;

    public String getMessage() {
        return message;
    }

    public String getPlayStoreVersionUrl() {
        return playStoreVersionUrl;
    }

    public String getUrl() {
        return url;
    }

    public int getVersion() {
        return version;
    }

    public boolean isForce() {
        return force;
    }
}
