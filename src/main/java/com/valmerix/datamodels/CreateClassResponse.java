/*
 * Carries the JSON reply to creating a class: a numeric id, an invite link, a message and a
 * numeric status, each read through its own getter.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreateClassResponse implements Serializable {
    @SerializedName("classId")
    @Expose
    private int classId;
    @SerializedName("inviteLink")
    @Expose
    private String inviteLink;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * If "status" or "classId" is absent, the int stays 0, and a caller cannot tell that apart
     * from a real 0.
     */
    @SerializedName("status")
    @Expose
    private int status;

    public int getClassId() {
        return classId;
    }

    public String getInviteLink() {
        return inviteLink;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}
