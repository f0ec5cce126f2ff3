package com.valmerix.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.valmerix.activity.PhoneVerifyActivity;

/** Asks the user to verify a phone number before an action that needs one, and opens the phone screen. */
public final class LoginHelper {
    private static AlertDialog dialog;

    /** message says why (empty: a general request); "Verify" opens PhoneVerifyActivity. */
    public static void requestPhoneVerification(final Activity activity, String message) {
        release();
        dialog = new AlertDialog.Builder(activity)
                .setMessage(TextUtils.isEmpty(message) ? "Please verify your phone number to continue." : message)
                .setPositiveButton("Verify", (d, which) -> activity.startActivity(new Intent(activity, PhoneVerifyActivity.class)))
                .setNegativeButton("Cancel", null)
                .create();
        dialog.show();
    }

    /** Dismisses the request left open (when its screen goes). */
    public static void release() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        dialog = null;
    }

    private LoginHelper() {
    }
}
