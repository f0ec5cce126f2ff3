/*
 * Handles the server's reply for one uploaded page of Google contacts and keeps that page's
 * number, the total page count and its contacts. A failure closes the loading dialog and offers a
 * retry that uploads just this page again. A success matters only for the page whose number equals
 * the total: it records google_connected in the activity's preferences and shows a closing dialog
 * whose OK ends the activity.
 */
package com.valmerix.activity;

import android.app.Activity;

import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog;
import com.valmerix.commondialog.CommonDialog2;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.ResponseResolver;

import java.util.ArrayList;

class GoogleContactsSaveResolver extends ResponseResolver<StatusMessage> {
    final int page;
    final int totalPages;
    final ArrayList contacts;
    final FriendsActivity2 activity;

    GoogleContactsSaveResolver(final FriendsActivity2 activity, final Activity host, final String apiName, final String params, final int page, final int totalPages, final ArrayList contacts) {
        super(host, apiName, params);
        this.activity = activity;
        this.page = page;
        this.totalPages = totalPages;
        this.contacts = contacts;
    }

    @Override
    public void failure(final APIError apiError) {
        LoadingDialog.dismiss();
        CommonDialog2.getInstance(this.activity).showDialog(this.activity.getString(R.string.error), apiError.getMessage(), this.activity.getString(R.string.retry), this.activity.getString(R.string.cancel), false, new RetryContactsListener(this));
    }

    @Override
    public void success(final StatusMessage statusMessage) {
        // Saves of earlier pages change nothing here; because pages are saved concurrently, the
        // last page's reply can arrive before the others finish.
        if (this.page == this.totalPages) {
            LoadingDialog.dismiss();
            this.activity.sharedPreferences.edit().putBoolean("google_connected", true).apply();
            CommonDialog.getInstance(this.activity).showDialog(null, "Great, you are now connected to your friends from Google. Check your Followers list on your profile to see who you connected with.", "OK", false, new FinishOnDismissListener(this));
        }
    }
}
