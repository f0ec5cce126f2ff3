/*
 * Shows a two-button AlertDialog, positive and negative, through one static instance tied to an
 * activity. getInstance swaps in a new instance when it is asked for a different activity.
 * showDialog dismisses this instance's previous dialog before building the next, so at most one is
 * open per instance, and a finishing activity gets no dialog. Either button closes the dialog
 * after its callback runs, if a callback is set.
 */
package com.valmerix.commondialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/** A message with a positive and a negative button; the screen's instance is shared so it can be dismissed when the screen goes. */
public class CommonDialog2 {

    /** Which of the two buttons was pressed. */
    public interface CommonDialogCallback {
        void onPositiveClick();

        void onNegativeClick();
    }

    private static CommonDialog2 instance;

    private final Activity activity;
    private AlertDialog dialog;

    public CommonDialog2(Activity activity) {
        this.activity = activity;
    }

    public static CommonDialog2 getInstance(Activity activity) {
        // A new activity gets a new instance; the old one's dialog is not dismissed here.
        if (instance == null || instance.activity != activity)
            instance = new CommonDialog2(activity);
        return instance;
    }

    public void showDialog(String title, String message, String positiveText, String negativeText, boolean cancelable,
                           final CommonDialogCallback callback) {
        dismiss();
        if (activity.isFinishing())
            return;
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText, (d, which) -> {
                    if (callback != null)
                        callback.onPositiveClick();
                })
                .setNegativeButton(negativeText, (d, which) -> {
                    // A null callback still lets either button close the dialog.
                    if (callback != null)
                        callback.onNegativeClick();
                })
                .create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        // Cleared whether or not it was showing, so repeated dismiss calls do nothing.
        dialog = null;
    }
}
