/*
 * Carries an invite link with its status code and message, as parsed by Gson. A missing inviteLink
 * stays null, while a missing status reads as 0.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ClassInvitationLinkModel implements Serializable {
    @SerializedName("inviteLink")
    @Expose
    private String inviteLink;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private int status;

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
