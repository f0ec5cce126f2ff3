/*
 * Holds the class details returned for an invite link: classId, name, the link itself and a
 * joiningMessage, plus status and message. classId and status are ints that default to 0 when
 * missing.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ClassInforFromLinkModel implements Serializable {
    @SerializedName("classId")
    @Expose
    private int classId;
    @SerializedName("inviteLink")
    @Expose
    private String inviteLink;
    @SerializedName("joiningMessage")
    @Expose
    private String joiningMessage;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * An absent key and a real 0 both read as 0, so status alone cannot tell them apart.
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

    public String getJoiningMessage() {
        return joiningMessage;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }
}
