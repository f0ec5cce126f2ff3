/*
 * Checks and requests the camera permission plus the picture-read permission that fits the running
 * Android version. An instance wraps one activity for checking and asking; the static helpers read
 * the grant results the activity receives in onRequestPermissionsResult and open the app's
 * settings page when the user must allow access by hand.
 */
package com.valmerix.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/** The camera and picture permissions that picking an image needs, asked for with request code 1900. */
public class PermissionUtils {
    public static final int REQUEST_CODE = 1900;
    public static final String PERMISSION_DENIED_MESSAGE = "Permission to use the camera and your pictures was denied. You can allow it in Settings.";

    private final Activity activity;

    public PermissionUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * API 33 and later use READ_MEDIA_IMAGES for pictures, older versions READ_EXTERNAL_STORAGE;
     * the array is rebuilt on each call and always holds two entries, camera first.
     */
    private static String[] permissions() {
        return new String[]{Manifest.permission.CAMERA, Build.VERSION.SDK_INT >= 33
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    public boolean hasPermissions() {
        // Returns false at the first permission not granted, so true only when both are.
        for (String permission : permissions()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    public void requestPermissions() {
        // Returns at once; the answer arrives later in the activity's onRequestPermissionsResult
        // under REQUEST_CODE.
        ActivityCompat.requestPermissions(activity, permissions(), REQUEST_CODE);
    }

    /** Whether every permission of a request was granted (an empty answer is a cancelled request). */
    public static boolean allGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0)
            return false;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    /** Opens this app's page of the system settings. */
    public static void openAppSettings(Activity activity) {
        // The package uri makes settings show this app's details page rather than the list of
        // apps.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
