/*
 * Wraps a JSON "items" array of key/value string pairs. The pair type is declared here on its own,
 * apart from DemoPref.SharedPreference, so the two types are not interchangeable in Java even
 * though they read the same two keys.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DemoPreferences implements Serializable {
    @SerializedName("items")
    @Expose
    private ArrayList<DemoPreferenceItem> items;

    public ArrayList<DemoPreferenceItem> getItems() {
        return items;
    }

    public static class DemoPreferenceItem implements Serializable {
        @SerializedName("key")
        @Expose
        private String key;
        @SerializedName("value")
        @Expose
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
