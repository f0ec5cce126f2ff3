/*
 * Holds a message and a flag telling whether to show a dynamic test button.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShowDynamicTest implements Serializable {
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * The JSON key keeps the "is" prefix, which makes the getter isIsDynamicTestButtonShow; a
     * missing key reads as false.
     */
    @SerializedName("isDynamicTestButtonShow")
    @Expose
    private boolean isDynamicTestButtonShow;

    public String getMessage() {
        return message;
    }

    public boolean isIsDynamicTestButtonShow() {
        return isDynamicTestButtonShow;
    }
}
