/*
 * Describes one chat list entry: a user's id, name and image, plus the isFolow flag, which arrives
 * as a string rather than a boolean.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChatList implements Serializable {
    @SerializedName("isFolow")
    @Expose
    private String isFolow;
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("userImage")
    @Expose
    private String userImage;
    @SerializedName("userName")
    @Expose
    private String userName;

    public String getIsFolow() {
        return isFolow;
    }

    /**
     * The only setter here, so isFolow is the one field callers can change after parsing; the
     * change stays in this object.
     */
    public void setIsFolow(String isFolow) {
        this.isFolow = isFolow;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getUserName() {
        return userName;
    }
}
