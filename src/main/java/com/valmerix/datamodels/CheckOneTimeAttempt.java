/*
 * Wraps one boolean from the JSON key startOneTimeTest; Gson leaves it false when the key is
 * missing.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckOneTimeAttempt implements Serializable {
    @SerializedName("startOneTimeTest")
    @Expose
    private boolean startOneTimeTest;

    public boolean isStartOneTimeTest() {
        return startOneTimeTest;
    }
}
