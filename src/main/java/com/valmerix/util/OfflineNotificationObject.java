package com.valmerix.util;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OfflineNotificationObject implements Serializable {
    @SerializedName("offlineNotifications")
    @Expose
    private ArrayList<OfflineNotification> offlineNotifications;

    public ArrayList<OfflineNotification> getOfflineNotifications() {
        return offlineNotifications;
    }

    public void setOfflineNotifications(ArrayList<OfflineNotification> offlineNotifications) {
        this.offlineNotifications = offlineNotifications;
    }
}
