/*
 * Holds one chat message as Gson reads it: the message text, a date kept as a raw string, and a
 * userId string. Any key missing from the JSON leaves its field null.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChatHistory implements Serializable {
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("userId")
    @Expose
    private String userId;

    public String getDate() {
        return date;
    }

    public String getMessage() {
        return message;
    }

    public String getUserId() {
        return userId;
    }
}
