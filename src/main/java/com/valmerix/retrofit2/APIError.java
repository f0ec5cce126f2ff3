package com.valmerix.retrofit2;

/** A failed call: the HTTP status (900 when no answer came) and the message to show. */
public class APIError {
    public static final int NO_RESPONSE = 900;

    private final int statusCode;
    private final String message;

    public APIError(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message == null ? "" : message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorMessage() {
        return message;
    }

    public boolean isNetworkError() {
        return statusCode == NO_RESPONSE;
    }

    public boolean isNoInternet() {
        return statusCode == NO_RESPONSE;
    }
}
