// Stand-in for the Facebook SDK's AccessToken (the SDK is not served here): sign-in never succeeds,
// so there is never a current token.
package com.facebook;

public final class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public String getToken() {
        return token;
    }
}
