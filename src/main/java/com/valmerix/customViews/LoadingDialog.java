/*
 * Keeps a single static spinner dialog and its message view. Each show dismisses the previous
 * dialog first, so at most one exists across the app, and setMessage changes the text of whichever
 * is current. The user cannot cancel the dialog; it stays until dismiss is called.
 */
package com.valmerix.customViews;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/** The app's one "please wait" dialog: a spinner and a message, shown over a screen until dismissed. */
public final class LoadingDialog {
    private static AlertDialog dialog;
    private static TextView messageView;

    public static void show(Activity activity) {
        show(activity, "Loading...");
    }

    public static void show(Activity activity, String message) {
        dismiss();
        // A null or finishing activity gets no dialog, but the previous dialog has still been
        // dismissed.
        if (activity == null || activity.isFinishing())
            return;
        // 24 dp in pixels, for example 72 px at density 3.0, used for the outer padding and for
        // the gap before the message.
        int padding = (int) (24 * activity.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(activity));
        messageView = new TextView(activity);
        messageView.setPadding(padding, 0, 0, 0);
        messageView.setText(message);
        layout.addView(messageView);
        dialog = new AlertDialog.Builder(activity).setView(layout).setCancelable(false).create();
        dialog.show();
    }

    /**
     * Does nothing after dismiss or before the first show.
     */
    public static void setMessage(String message) {
        if (messageView != null)
            messageView.setText(message);
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Callable when nothing is shown. Both references are cleared either way, so the old
     * activity's views are not kept.
     */
    public static void dismiss() {
        try {
            if (isShowing())
                dialog.dismiss();
        } catch (IllegalArgumentException e) {
            // the screen under it is already gone
        }
        dialog = null;
        messageView = null;
    }

    private LoadingDialog() {
    }
}
