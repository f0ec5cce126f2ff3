/*
 * Carries a user's first and last name, id, picture link and email. They are filled either from
 * JSON through the empty constructor or directly through the five-argument one, and are read back
 * through getters only.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GoogleUserDetails implements Serializable {
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("pictureUrl")
    @Expose
    private String pictureUrl;
    @SerializedName("email")
    @Expose
    private String email;

    public GoogleUserDetails() {
    }

    /**
     * Takes five Strings in the order firstName, lastName, userId, pictureUrl, email. Because the
     * types all match, a swapped pair compiles and silently stores the wrong values.
     */
    public GoogleUserDetails(String firstName, String lastName, String userId, String pictureUrl, String email) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.userId = userId;
        this.pictureUrl = pictureUrl;
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getUserId() {
        return userId;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getEmail() {
        return email;
    }
}
