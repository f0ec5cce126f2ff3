/*
 * Holds one notification, either filled by Gson from the annotated fields or built in full through
 * the nine-argument constructor. iconResource has no annotations, so Gson instances that handle
 * only exposed fields skip it and leave it at 0; the constructor is the shown way to set it.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** One entry of the notifications list; the app adds two of its own with a local icon. */
public class ValmeRixNotification implements Serializable {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * notificationType is an int and notificationTypeName a string; both are stored as received,
     * and nothing here keeps the two consistent.
     */
    @SerializedName("notificationType")
    @Expose
    private int notificationType;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("imageLink")
    @Expose
    private String imageLink;
    @SerializedName("notificationTypeName")
    @Expose
    private String notificationTypeName;
    @SerializedName("receivedDateTime")
    @Expose
    private String receivedDateTime;
    @SerializedName("id")
    @Expose
    private String id;
    private int iconResource;

    /**
     * The no-argument constructor leaves every field at its default, for Gson to fill.
     */
    public ValmeRixNotification() {
    }

    /**
     * Arguments are assigned by position, and many adjacent ones are strings, so swapping two of
     * them still compiles but stores the values in the wrong fields.
     */
    public ValmeRixNotification(String title, String description, int notificationType, String url, String imageLink,
                                String notificationTypeName, String receivedDateTime, String id, int iconResource) {
        this.title = title;
        this.description = description;
        this.notificationType = notificationType;
        this.url = url;
        this.imageLink = imageLink;
        this.notificationTypeName = notificationTypeName;
        this.receivedDateTime = receivedDateTime;
        this.id = id;
        this.iconResource = iconResource;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getNotificationType() {
        return notificationType;
    }

    public String getUrl() {
        return url;
    }

    public String getImageLink() {
        return imageLink;
    }

    public String getNotificationTypeName() {
        return notificationTypeName;
    }

    public String getReceivedDateTime() {
        return receivedDateTime;
    }

    public String getId() {
        return id;
    }

    public int getIconResource() {
        return iconResource;
    }
}
