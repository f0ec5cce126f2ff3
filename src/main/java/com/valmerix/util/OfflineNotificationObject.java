/*
 * Wraps the list of notifications to schedule; the list starts empty, so reading it before any set
 * returns an empty list.
 */
package com.valmerix.util;

import java.util.ArrayList;

/** The answer of GetNotification_offline: the notifications to schedule. */
public class OfflineNotificationObject {
    private ArrayList<OfflineNotification> offlineNotifications = new ArrayList<>();

    public ArrayList<OfflineNotification> getOfflineNotifications() {
        return offlineNotifications;
    }

    /**
     * Replaces the list reference; passing null makes the getter return null.
     */
    public void setOfflineNotifications(ArrayList<OfflineNotification> offlineNotifications) {
        this.offlineNotifications = offlineNotifications;
    }
}
