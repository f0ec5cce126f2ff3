/*
 * Describes a single group rather than a list: its id, its name, a userId and a count of active
 * users, all read from JSON as strings.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GroupList implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * This count is text, so a caller must parse it, for example "12" to 12, before comparing or
     * adding.
     */
    @SerializedName("totalActiveUsers")
    @Expose
    private String totalActiveUsers;
    @SerializedName("userId")
    @Expose
    private String userId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTotalActiveUsers() {
        return totalActiveUsers;
    }

    public String getUserId() {
        return userId;
    }
}
