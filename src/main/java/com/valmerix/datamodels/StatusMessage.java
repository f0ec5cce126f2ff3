/*
 * A general response carrying an int status; the text fields message, title, text and headerText;
 * a url and forumId; free-form data and action strings; an alreadyAnsweredId; and a blocked flag.
 * Every field has only a getter, so its values come from deserialization.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StatusMessage implements Serializable {
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("forumId")
    @Expose
    private String forumId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("headerText")
    @Expose
    private String headerText;
    /**
     * data is a plain string, not a nested object, so the caller must parse any structured payload
     * it carries.
     */
    @SerializedName("data")
    @Expose
    private String data;
    @SerializedName("action")
    @Expose
    private String action;
    /**
     * Defaults to 0 when absent, so a zero id cannot be told apart from a missing key.
     */
    @SerializedName("alreadyAnsweredId")
    @Expose
    private int alreadyAnsweredId;
    @SerializedName("blocked")
    @Expose
    private boolean blocked;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public String getForumId() {
        return forumId;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getHeaderText() {
        return headerText;
    }

    public String getData() {
        return data;
    }

    public String getAction() {
        return action;
    }

    public int getAlreadyAnsweredId() {
        return alreadyAnsweredId;
    }

    public boolean isBlocked() {
        return blocked;
    }
}
