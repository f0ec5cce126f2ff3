/*
 * Receives a Facebook login's outcome: profile details, an SDK error, or a cancellation message.
 */
package com.valmerix.util.facebookutil;

import com.facebook.FacebookException;

public interface FacebookLoginCallback {
    void onSuccess(SocialUserDetails userDetails);

    void onError(FacebookException e);

    void onFailure(String errorMessage);
}
