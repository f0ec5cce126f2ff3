/*
 * Drives a launch-counted prompt sequence: start bumps a counter in the private apprater
 * preferences on every call and, on qualifying counts, shows an update sheet, a do-you-like dialog
 * or the feedback screen. A yes in the like dialog leads to showRatingDialog and then
 * launchPlayStoreReview, which uses the ReviewInfo that start requested asynchronously. The static
 * dialog field holds whichever AlertDialog was built last, and styleDialogButtons and stop both
 * act on it. Once dontaskagain is set, start shows nothing more, though it keeps counting.
 */
package com.valmerix.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valmerix.activity.FeedbackActivity;
import com.valmerix.clat.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

public class ProgressTracker
{
    /**
     * Shared across calls. Each start replaces the manager and starts a fresh review
     * request.
     */
    private static ReviewManager reviewManager;
    /**
     * Filled by the callback in requestReviewInfo, which can arrive after the rating dialog is
     * already on screen; until a new result lands it keeps whatever the previous request left.
     */
    private static ReviewInfo reviewInfo;
    /**
     * Holds only the most recently created AlertDialog; building another replaces the reference,
     * so stop can no longer reach the earlier one.
     */
    private static AlertDialog dialog;
    public static void start(final Activity activity) {
        // Requested on every call, before the opt-out check, so the ReviewInfo can be ready by the
        // time the user reaches the rating dialog.
        requestReviewInfo(activity);
        final FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        SharedPreferences prefs = activity.getSharedPreferences("apprater",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The count is stored before the dontaskagain check, so it keeps rising even after prompts
        // have stopped.
        long launch_count = prefs.getLong("launch_count", 0) + 1L;
        editor.putLong("launch_count", launch_count);
        editor.apply();
        if (prefs.getBoolean("dontaskagain", false)) return;
        // From the tenth launch every fifth one prompts, and multiples of 15 take priority over
        // multiples of 10: counts 10, 15, 20, 25 and 30 give like dialog, update sheet, like
        // dialog, feedback screen and update sheet.
        if (launch_count >= 10 && launch_count % 5 == 0) {
            mFirebaseAnalytics.logEvent("Feedback_Popup_Open", null);
            if (launch_count % 15 == 0) {
                View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_update_app, null);
                TextView tvCancel = dialogView.findViewById(R.id.tvCancel);
                TextView tvUpdate = dialogView.findViewById(R.id.tvUpdate);
                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity);
                bottomSheetDialog.setContentView(dialogView);
                // Back press and outside taps are blocked, so only the two buttons close the
                // sheet.
                bottomSheetDialog.setCancelable(false);
                bottomSheetDialog.setCanceledOnTouchOutside(false);
                bottomSheetDialog.show();
                tvUpdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                        PackageManager manager = activity.getPackageManager();
                        goToMarket.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.valmerix"));
                        if (goToMarket.resolveActivity(manager) != null) {
                            activity.startActivity(goToMarket);
                            // The calling activity finishes only when the store intent resolves;
                            // otherwise a toast appears and the sheet stays open.
                            activity.finish();
                        } else {
                            Toast.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                        }
                    }
                });
                tvCancel.setVisibility(View.VISIBLE);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialog.dismiss();
                    }
                });
            }else if (launch_count % 10 == 0) {
                View dialogView = View.inflate(activity, R.layout.dialog_do_you_like_app, null);
                TextView tvNo = dialogView.findViewById(R.id.tvNo);
                TextView tvYes = dialogView.findViewById(R.id.tvYes);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setView(dialogView);
                builder.setCancelable(false);
                dialog = builder.create();
                ProgressTracker.stop();
                tvYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        mFirebaseAnalytics.logEvent("Like_using_app_yes_click", null);
                        // Passes the editor from start along so the rating outcome is written to
                        // the same apprater preferences.
                        showRatingDialog(activity, editor);
                    }
                });

                tvNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mFirebaseAnalytics.logEvent("Like_using_app_no_click", null);
                        // The no path opens FeedbackActivity with a title extra, unlike the
                        // every-fifth-launch fallback below, which starts it without extras.
                        Intent intent = new Intent(activity, FeedbackActivity.class);
                        intent.putExtra("title", activity.getString(R.string.tell_us_how_we_can_improve));
                        activity.startActivity(intent);
                        dialog.dismiss();
                    }
                });

                // Skips showing when the activity is finishing, since its window may already be
                // going away.
                if (!activity.isFinishing()) {
                    dialog.show();
                    // Must follow show: AlertDialog creates its buttons when shown, and getButton
                    // returns null before that.
                    styleDialogButtons(activity);
                }
            } else {
                Intent i = new Intent(activity, FeedbackActivity.class);
                activity.startActivity(i);
            }
        }
    }
    /**
     * Okay-sure hands off to launchPlayStoreReview, while Later only logs and dismisses, leaving
     * dontaskagain unset so prompts return on later qualifying launches.
     */
    private static void showRatingDialog(Activity activity, SharedPreferences.Editor editor) {
        final FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        View dialogView = View.inflate(activity, R.layout.dialog_playstore_rating, null);
        TextView tvMessage = dialogView.findViewById(R.id.tvMessage);
        tvMessage.setText("It will just take a minute for you but\nit will mean the world to us!");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.okay_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                launchPlayStoreReview(activity, editor);
            }
        });
        builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                mFirebaseAnalytics.logEvent("PlayStore_Feedback_Cancel_Click", null);
                dialog.dismiss();
            }
        });
        dialog = builder.create();
        ProgressTracker.stop();
        if (!activity.isFinishing()) {
            dialog.show();
            styleDialogButtons(activity);
        }
    }
    /**
     * Does nothing until a ReviewInfo has arrived. Either outcome sets play_store_rated and
     * dontaskagain, so start stops asking. On failure the store page is opened as well.
     */
    private static void launchPlayStoreReview(final Activity activity, final SharedPreferences.Editor editor) {
        if(reviewInfo != null) {
            Task<Void> flow = reviewManager.launchReviewFlow(activity, reviewInfo);
            // The complete listener fires on success and on failure alike, so on failure both
            // listeners write the flags.
            flow.addOnCompleteListener(complete -> {
                editor.putBoolean("play_store_rated", true);
                editor.apply();
                editor.putBoolean("dontaskagain", true);
                editor.apply();
            });
            flow.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    final FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
                    editor.putBoolean("play_store_rated", true);
                    editor.apply();
                    mFirebaseAnalytics.logEvent("PlayStore_Feedback_Rate_Click", null);
                    editor.putBoolean("dontaskagain", true);
                    editor.apply();
                    AppUtils.openPlayStore(activity);
                }
            });
        }
    }

    /**
     * Colours and sets bundled Lato fonts on the stored dialog's buttons, loading each font from
     * assets again on every call; the null checks skip any button getButton does not return.
     */
    private static void styleDialogButtons(Activity activity) {
        Button nButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button pButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

        if (nButton != null) {
            nButton.setAllCaps(true);
            nButton.setTextColor(ContextCompat.getColor(activity, R.color.gray));
            nButton.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/Lato-Bold.ttf"));
        }

        if (pButton != null) {
            pButton.setAllCaps(true);
            pButton.setTextColor(ContextCompat.getColor(activity, R.color.darkest_blue_new));
            pButton.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/Lato-Black.ttf"));
        }

    }

    /**
     * Dismisses only the dialog held in the static field; the update bottom sheet is a local and
     * is never stored there, so stop does not close it.
     */
    public static void stop() {
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * Success stores the ReviewInfo and failure sets it to null, so a failed request leaves the
     * rating flow inert until a later start succeeds.
     */
    private static void requestReviewInfo(Activity activity){
        reviewManager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    reviewInfo = task.getResult();
                } else {
                    reviewInfo = null;
                }
            }
        });
    }
}
