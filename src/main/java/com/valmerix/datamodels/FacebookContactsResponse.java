/*
 * Maps a JSON reply that holds a numeric status and a "users" list of Person entries. An absent
 * status reads 0, and an absent list stays null.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FacebookContactsResponse implements Serializable {
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("users")
    @Expose
    private ArrayList<Person> users;

    public int getStatus() {
        return status;
    }

    public ArrayList<Person> getUsers() {
        return users;
    }
}
