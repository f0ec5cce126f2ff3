/*
 * Holds the envelope that Gson reads from an API reply: two integer status fields, a message and a
 * result string, each with a read-only getter.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ApiResponse implements Serializable {
    @SerializedName("statusCode")
    @Expose
    private int statusCode;
    /**
     * status and statusCode are separate JSON keys; either one absent from the reply stays 0, and
     * absent strings stay null.
     */
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("result")
    @Expose
    private String result;

    public int getStatusCode() {
        return statusCode;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }
}
