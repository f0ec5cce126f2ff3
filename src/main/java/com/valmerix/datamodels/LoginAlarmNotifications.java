/*
 * Holds a notification's title, description and a time stored as a long. An instance comes either
 * from Gson through the empty constructor or directly from the three-value constructor.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginAlarmNotifications implements Serializable {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("timeInMillis")
    @Expose
    private long timeInMillis;

    /**
     * Empty constructor for deserialization; it leaves both strings null and timeInMillis at 0
     * until Gson sets them.
     */
    public LoginAlarmNotifications() {
    }

    public LoginAlarmNotifications(String title, String description, long timeInMillis) {
        this.title = title;
        this.description = description;
        this.timeInMillis = timeInMillis;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }
}
