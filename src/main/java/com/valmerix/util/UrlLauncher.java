/*
 * Starts a view intent for the address and, when no installed app can handle it, shows a short
 * toast naming the address.
 */
package com.valmerix.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/** Opens a web address in the browser. */
public final class UrlLauncher {
    public static void openUrl(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No app can open " + url, Toast.LENGTH_SHORT).show();
        }
    }

    private UrlLauncher() {
    }
}
