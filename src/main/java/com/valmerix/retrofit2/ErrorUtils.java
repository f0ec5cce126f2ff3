/*
 * Turns an unsuccessful Retrofit response into an APIError. It prefers the statusCode and message
 * found in the JSON error body over the HTTP status and a general text.
 */
package com.valmerix.retrofit2;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import retrofit2.Response;

/** Reads the server's {"statusCode":N,"message":"..."} from a failed response. */
public class ErrorUtils {
    static final String SERVER_NOT_RESPONDING = "Hey this seems unusual, our server is not responding. We are notifying our engineers to look into this right away. If the problem comes for more than a few hours, please send an email to support@helpdesk.example";

    public static APIError parseError(Response<?> response) {
        int code = response.code();
        String message = SERVER_NOT_RESPONDING;
        try {
            // Reading errorBody consumes it, so call this once per response; an empty body parses
            // to null, which the null checks handle. Example: HTTP 500 with
            // {"statusCode":401,"message":"Bad token"} gives APIError(401, "Bad token"), and a
            // body with only "message" keeps the code 500.
            JsonObject body = new Gson().fromJson(response.errorBody().string(), JsonObject.class);
            if (body != null && body.has("message")) {
                message = body.get("message").getAsString();
            }
            if (body != null && body.has("statusCode")) {
                code = body.get("statusCode").getAsInt();
            }
        } catch (Exception ignored) {
            // not the server's JSON: keep the HTTP status and the general message
        }
        return new APIError(code, message);
    }
}
