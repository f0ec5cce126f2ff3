/*
 * Maps a JSON object carrying a name, an image string, a showCourses flag and a list of key/value
 * pairs. Each pair is a nested SharedPreference with a string key and a string value.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DemoPref implements Serializable {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("sImage")
    @Expose
    private String sImage;
    @SerializedName("sharedPreferences")
    @Expose
    private ArrayList<SharedPreference> sharedPreferences;
    /**
     * A missing "showCourses" key reads as false.
     */
    @SerializedName("showCourses")
    @Expose
    private boolean showCourses;

    public String getName() {
        return name;
    }

    public String getSImage() {
        return sImage;
    }

    public ArrayList<SharedPreference> getSharedPreferences() {
        return sharedPreferences;
    }

    public boolean isShowCourses() {
        return showCourses;
    }

    public static class SharedPreference implements Serializable {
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
