package com.valmerix.customViews;

import android.app.Activity;

/** The same "please wait" dialog as LoadingDialog, under the name some callers use. */
public final class CustomProgressDialog {
    public static void show(Activity activity) {
        LoadingDialog.show(activity);
    }

    public static void show(Activity activity, String message) {
        LoadingDialog.show(activity, message);
    }

    public static boolean isShowing() {
        return LoadingDialog.isShowing();
    }

    public static void dismiss() {
        LoadingDialog.dismiss();
    }

    private CustomProgressDialog() {
    }
}
