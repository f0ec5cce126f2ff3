package com.valmerix.util;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/** A notification the server schedules for the device to show at its time, offline. */
public class OfflineNotification implements Serializable {
    @SerializedName("links")
    @Expose
    private String links;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("img")
    @Expose
    private String img;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("time")
    @Expose
    private String time;

    public String getLinks() {
        return links;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OfflineNotification)) return false;
        OfflineNotification that = (OfflineNotification) o;
        return Objects.equals(links, that.links) && Objects.equals(description, that.description)
                && Objects.equals(title, that.title) && Objects.equals(img, that.img)
                && Objects.equals(type, that.type) && Objects.equals(time, that.time);
    }

    @Override
    public int hashCode() {
        return Objects.hash(links, description, title, img, type, time);
    }
}
