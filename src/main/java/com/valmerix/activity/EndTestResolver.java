/*
 * Handles the server reply to ending a test in TestActivity. On success it records elapsed time
 * and closes the loading dialog and the test screen. If all four quiz identifiers are present it
 * opens TestResultActivity with them; either way it broadcasts "test_attempted" and cancels the
 * timer. On failure it uses the activity's shared initialCount: below 2 it calls endQuiz again on
 * the UI thread through EndTestRetryRunnable, which raises the count. At exactly 2 it resets the
 * count and offers a retry/cancel dialog.
 */
package com.valmerix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog2;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.util.Logger;
import com.google.gson.Gson;

class EndTestResolver extends ResponseResolver<StatusMessage> {
    final int position;
    final long timestamp;
    final CommonParams commonParams;
    final TestActivity activity;

    EndTestResolver(TestActivity activity, Activity host, String apiName, String paramsString, CommonParams params, long timestamp, int position) {
        super(host, apiName, paramsString);
        this.activity= activity;
        this.commonParams = params;
        this.timestamp = timestamp;
        this.position = position;
    }

    public void success(StatusMessage message) {
        // Integer division truncates, so 125,900 ms gives 125 seconds.
        activity.timeTakenSeconds = (System.currentTimeMillis() - activity.quizStartTime) / 1000L;
        LoadingDialog.dismiss();
        Logger.log(activity.TAG, "End Test Success: " + this.commonParams.toString());
        // finish only schedules the close, so the activity still serves as the context for
        // startActivity and the Toast below.
        activity.finish();
        // subCourseId is not checked, so it may go into the bundle as null.
        if (!TextUtils.isEmpty(activity.courseId) && !TextUtils.isEmpty(activity.quizId) && !TextUtils.isEmpty(activity.quizGuid) && !TextUtils.isEmpty(activity.quizTitle)) {
            Bundle bundle = new Bundle();
            bundle.putString("courseId", activity.courseId);
            bundle.putString("subCourseId", activity.subCourseId);
            bundle.putString("quizId", activity.quizId);
            bundle.putString("quizGuid", activity.quizGuid);
            bundle.putString("quizName", activity.quizTitle);
            bundle.putBoolean("showPopup", true);
            // Tests the activity's position, not this resolver's position field.
            if (activity.position != -1) {
                bundle.putString("docsVideosList", (new Gson()).toJson(activity.contentPages));
                bundle.putInt("position", activity.position);
            }

            Intent resultIntent = new Intent(activity, TestResultActivity.class);
            resultIntent.putExtras(bundle);
            activity.startActivity(resultIntent);
        } else {
            Toast.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
        }

        Intent broadcastIntent = new Intent("test_attempted");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(broadcastIntent);
        activity.cancelTimer();
    }

    public void failure(APIError error) {
        Logger.log(activity.TAG, "End Test Failure: " + this.commonParams.toString());
        // Starting from 0, the first two failures each retry and raise the count to 1 then 2, and
        // the third shows the dialog; a count above 2 does neither.
        if (activity.initialCount < 2) {
            activity.runOnUiThread(new EndTestRetryRunnable(this));
        } else if (activity.initialCount == 2) {
            // Reset to 1 rather than 0, so after a manual retry only one automatic retry is left
            // before the dialog returns.
            activity.initialCount = 1;
            LoadingDialog.dismiss();
            CommonDialog2.getInstance(activity).showDialog("Error", error.getMessage(), activity.getString(R.string.retry), activity.getString(R.string.cancel), false, new EndTestRetryListener(this));
        }
    }
}
