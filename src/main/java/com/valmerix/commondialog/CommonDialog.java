/*
 * Shows a one-button AlertDialog through one static instance tied to an activity. getInstance
 * replaces that instance when it is asked for a different activity. showDialog first dismisses any
 * dialog this instance still holds, so one instance has at most one dialog open, and it shows
 * nothing over a finishing activity.
 */
package com.valmerix.commondialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/** A message with one button; the screen's instance is shared so it can be dismissed when the screen goes. */
public class CommonDialog {

    /** The dialog's button was pressed. */
    public interface DialogCallback {
        void onPositiveClick();
    }

    private static CommonDialog instance;

    private final Activity activity;
    private AlertDialog dialog;

    public CommonDialog(Activity activity) {
        this.activity = activity;
    }

    public static CommonDialog getInstance(Activity activity) {
        // Activities are compared by identity; the old instance is dropped without its dialog
        // being dismissed.
        if (instance == null || instance.activity != activity)
            instance = new CommonDialog(activity);
        return instance;
    }

    public void showDialog(String title, String message, String buttonText, boolean cancelable, final DialogCallback callback) {
        dismiss();
        if (activity.isFinishing())
            return;
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(buttonText, (d, which) -> {
                    // The callback may be null, in which case the button only closes the dialog.
                    if (callback != null)
                        callback.onPositiveClick();
                })
                .create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        // The reference is cleared even when nothing was showing, so a second dismiss does
        // nothing.
        dialog = null;
    }
}
