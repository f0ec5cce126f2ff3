/*
 * Holds a user's identity, session token, phone details, verification flags and two subscription
 * lists, all filled by Gson from JSON. Only the country code, phone number and phoneVerified have
 * setters, so these are the only values that can change after deserialization; every other field
 * is read-only.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class UserProfile implements Serializable {
    @SerializedName("userId")
    @Expose
    private long userId;
    /**
     * Because the class is Serializable, the token is included whenever the whole object is
     * written with Java serialization.
     */
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("lastActiveSession")
    @Expose
    private String lastActiveSession;
    @SerializedName("primaryCatName")
    @Expose
    private String primaryCatName;
    @SerializedName("countryCode")
    @Expose
    private String countryCode;
    @SerializedName("phoneNumber")
    @Expose
    private String phoneNumber;
    /**
     * phoneVerified and verified are separate flags; setting one leaves the other as it was.
     */
    @SerializedName("phoneVerified")
    @Expose
    private boolean phoneVerified;
    @SerializedName("verified")
    @Expose
    private boolean verified;
    /**
     * Both lists hold Subscription entries and stay null when their key is missing.
     */
    @SerializedName("userUsedBundles")
    @Expose
    private ArrayList<Subscription> userUsedBundles;
    @SerializedName("activeSubscriptions")
    @Expose
    private ArrayList<Subscription> activeSubscriptions;

    public long getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public String getLastActiveSession() {
        return lastActiveSession;
    }

    public String getPrimaryCatName() {
        return primaryCatName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public boolean isPhoneVerified() {
        return phoneVerified;
    }

    public void setPhoneVerified(boolean phoneVerified) {
        this.phoneVerified = phoneVerified;
    }

    public boolean isVerified() {
        return verified;
    }

    public ArrayList<Subscription> getUserUsedBundles() {
        return userUsedBundles;
    }

    public ArrayList<Subscription> getActiveSubscriptions() {
        return activeSubscriptions;
    }
}
