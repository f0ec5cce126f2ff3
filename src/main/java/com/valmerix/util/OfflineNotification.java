/*
 * Holds one scheduled notification's six text fields, readable only through getters, and compares
 * notifications by all six so equal copies match in hash sets and list lookups.
 */
package com.valmerix.util;

import java.util.Objects;

/** A notification the server schedules ahead (Gson model of GetNotification_offline); time is "MM/dd/yyyy hh:mm:ss a"-like, links a deep link. */
public class OfflineNotification {
    /**
     * No setter exists, so each field keeps whatever the deserializer wrote, which may be null.
     */
    private String links;
    private String description;
    private String title;
    private String img;
    private String type;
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
    public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(other instanceof OfflineNotification))
            return false;
        OfflineNotification that = (OfflineNotification) other;
        // Objects.equals counts two nulls as equal, so notifications missing the same fields still
        // match.
        return Objects.equals(links, that.links) && Objects.equals(description, that.description) && Objects.equals(title, that.title)
                && Objects.equals(img, that.img) && Objects.equals(type, that.type) && Objects.equals(time, that.time);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal notifications share a hash code.
        return Objects.hash(links, description, title, img, type, time);
    }
}
