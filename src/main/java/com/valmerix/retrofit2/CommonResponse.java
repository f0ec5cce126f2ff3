package com.valmerix.retrofit2;

/** The plain answer of a call that only reports how it went. */
public class CommonResponse {
    private int statusCode;
    private String message;
    private String url;

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }
}
