// Stand-in for the Facebook SDK's CallbackManager (the SDK is not served here): no Facebook screen is
// ever started, so no activity result is ever Facebook's.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
