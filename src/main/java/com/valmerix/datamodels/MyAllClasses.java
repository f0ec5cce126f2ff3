/*
 * Describes one class entry read from JSON, with its numeric classId, an invite link, a name and a
 * user id.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyAllClasses implements Serializable {
    @SerializedName("classId")
    @Expose
    private int classId;
    @SerializedName("inviteURL")
    @Expose
    private String inviteURL;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("userId")
    @Expose
    private String userId;

    public int getClassId() {
        return classId;
    }

    /**
     * This is the only setter, so classId is the one field that can change after deserialization;
     * an absent classId key reads as 0.
     */
    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getInviteURL() {
        return inviteURL;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }
}
