/*
 * Holds one contact's name, email and phone as strings. They are set once, either through the
 * three-argument constructor or by JSON parsing through the empty one, and no setters exist.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GoogleContacts implements Serializable {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phone")
    @Expose
    private String phone;

    public GoogleContacts() {
    }

    /**
     * All three parameters are Strings, so swapping email and phone compiles without any warning.
     */
    public GoogleContacts(String name, String email, String phone) {
        this.name = name;
        this.email = email;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }
}
