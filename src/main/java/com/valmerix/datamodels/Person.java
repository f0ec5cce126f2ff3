/*
 * A person's profile summary read from JSON: city, designation, image, institution, level, name
 * and user id as strings, plus two follow flags.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Person implements Serializable {
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("designation")
    @Expose
    private String designation;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("institution")
    @Expose
    private String institution;
    /**
     * The level is kept as a string under the JSON key levelNew.
     */
    @SerializedName("levelNew")
    @Expose
    private String levelNew;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("userId")
    @Expose
    private String userId;
    /**
     * follow and following are separate flags read from separate keys; both default to false when
     * absent.
     */
    @SerializedName("follow")
    @Expose
    private boolean follow;
    @SerializedName("following")
    @Expose
    private boolean following;

    public String getCity() {
        return city;
    }

    public String getDesignation() {
        return designation;
    }

    public String getImage() {
        return image;
    }

    public String getInstitution() {
        return institution;
    }

    public String getLevelNew() {
        return levelNew;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isFollow() {
        return follow;
    }

    /**
     * Only follow has a setter, so follow can be changed in place while following keeps the value
     * read from JSON.
     */
    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public boolean isFollowing() {
        return following;
    }
}
