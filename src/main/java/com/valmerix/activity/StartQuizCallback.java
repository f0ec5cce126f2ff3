/*
 * Handles the reply to the start-quiz request that TestInstructionsActivity.startQuiz2 sends,
 * writing straight into the activity's package-visible views and fields. On failure it leaves the
 * placeholder showing and offers a retry, either through the offline section's try-again view or
 * through the OK button relabelled as retry; both lead back to startQuiz2. On success it stores
 * the quiz on the activity and takes one of three paths. A practice test goes directly to payment
 * or to the test screen and closes the activity. A second attempt shows a dialog offering a retake
 * or the result, and any other quiz fills in the instructions screen and shows its start button.
 */
package com.valmerix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.valmerix.clat.R;
import com.valmerix.databinding.DialogAttemptAgainBinding;
import com.valmerix.datamodels.StartQuiz;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.util.AppUtils;
import com.google.gson.Gson;

/**
 * Keeps the three ids it was built with so the try-again view can resend exactly the same request;
 * the activity reference is kept apart from the context handed to the superclass, though
 * startQuiz2 passes itself for both.
 */
class StartQuizCallback extends ResponseResolver<StartQuiz> {
    final TestInstructionsActivity activity;
    final String quizId, quizGuid, courseId;

    StartQuizCallback(TestInstructionsActivity activity, Activity mContext, String apiName, String params, String quizId, String quizGuid, String courseId) {
        super(mContext, apiName, params);
        this.activity = activity;
        this.quizId = quizId;
        this.quizGuid = quizGuid;
        this.courseId = courseId;
    }
    @Override
    public void failure(APIError error) {
        // The placeholder layout stays visible on failure so its text or offline section can carry
        // the error; only the spinner is stopped and hidden.
        activity.placeholderLayout.setVisibility(View.VISIBLE);
        activity.progressWheel.stopSpinning();
        activity.progressWheel.setVisibility(View.GONE);
        // Offline errors show the no-internet section and wire its try-again view to repeat
        // startQuiz2 with this callback's ids, which resets the views to the loading state before
        // resending.
        if(error.isNoInternet()) {
            activity.noInternetLayout.setVisibility(View.VISIBLE);
            activity.tryAgainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.startQuiz2(quizId, quizGuid, courseId);
                }
            });
        }else{
            // Other errors replace the quote with the server message and turn the OK button into a
            // retry; its click goes through the activity's onClick, which calls startQuiz2 with
            // the activity's own ids.
            activity.placeholderView.setText(error.getMessage());
            activity.noInternetLayout.setVisibility(View.GONE);
            activity.okButton.setText(R.string.retry);
            activity.okButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void success(StartQuiz quiz) {
        // The quiz is stored before branching because openTest, retakeTest and the view-result
        // handler all read it from the activity later.
        activity.quiz = quiz;
        // Practice tests skip the instructions entirely: whichever screen this branch opens, the
        // activity finishes at its end.
        if(quiz.isPractice()) {
            activity.placeholderLayout.setVisibility(View.GONE);
            activity.progressWheel.stopSpinning();
            activity.progressWheel.setVisibility(View.GONE);
            // A locked but purchasable test goes to the payment screen; source falls back to "Paid
            // Test" when the intent gave none, and the id is sent as "qid=" plus the quiz id, e.g.
            // 42 becomes "qid=42".
            if (!quiz.isAccessible() && quiz.isPurchasable()) {
                AppUtils.logInfinityScreenView(activity, "Test Instructions Screen paid test");
                Bundle bundle = new Bundle();
                bundle.putString("courseId", quiz.getCourseId());
                bundle.putString("catId", activity.catId);
                bundle.putString("catName", activity.catName);
                bundle.putString("source", !TextUtils.isEmpty(activity.source)? activity.source : "Paid Test");
                bundle.putString("id", "qid=" + quiz.getId());
                Intent subscriptionIntent = new Intent(activity, SubscriptionPaymentActivity.class);
                subscriptionIntent.putExtras(bundle);
                // The reorder-to-front flag is set only when the REORDER_TASKS permission is
                // granted to the app.
                if(ContextCompat.checkSelfPermission(activity, "android.permission.REORDER_TASKS") == PackageManager.PERMISSION_GRANTED){
                    subscriptionIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                }
                // Request code 200 is the one onActivityResult checks for.
                activity.startActivityForResult(subscriptionIntent, 200);
            }else{
                Bundle bundle = new Bundle();
                bundle.putString("quizGuid", quiz.getGuid());
                bundle.putString("courseId", quiz.getCourseId());
                // The subCourseId from the intent wins unless it is empty or "0" (any case), in
                // which case the quiz's own sub-course id is sent; the same rule is used wherever
                // the test or result screen is opened.
                bundle.putString("subCourseId", !TextUtils.isEmpty(activity.subCourseId) && !activity.subCourseId.equalsIgnoreCase("0")? activity.subCourseId : quiz.getSubCourseId());
                Intent intent = new Intent(activity, TestActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
            activity.finish();
        }else if(quiz.isSecondAttempt()){
            activity.placeholderLayout.setVisibility(View.GONE);
            activity.progressWheel.stopSpinning();
            activity.progressWheel.setVisibility(View.GONE);
            activity.startQuizLayout.setVisibility(View.GONE);
            activity.populateQuizDetails(quiz);
            DialogAttemptAgainBinding binding = DialogAttemptAgainBinding.inflate(activity.getLayoutInflater());
            binding.cvAttemptAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The retake goes through retakeTest, which asks the server about a one-time
                    // attempt before opening the test.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.retakeTest();
                        }
                    });
                }
            });
            binding.tvViewResult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.analytics.logEvent("TestScr_practice_popup_view_result", null);
                    // The result screen opens only when course id, guid and title are non-empty
                    // and the id is non-zero; otherwise a toast is shown and the dialog stays
                    // open.
                    if (!TextUtils.isEmpty(quiz.getCourseId()) && quiz.getId() != 0 && !TextUtils.isEmpty(quiz.getGuid()) && !TextUtils.isEmpty(quiz.getTitle())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("courseId", quiz.getCourseId());
                        bundle.putString("subCourseId", !TextUtils.isEmpty(activity.subCourseId) && !activity.subCourseId.equalsIgnoreCase("0")? activity.subCourseId : quiz.getSubCourseId());
                        bundle.putString("quizId", String.valueOf(quiz.getId()));
                        bundle.putString("quizGuid", quiz.getGuid());
                        bundle.putString("quizName", quiz.getTitle());
                        // Position -1 is the default when the intent carried none, so the position
                        // and the serialized content list are forwarded only when one was given.
                        if(activity.position != -1){
                            bundle.putInt("position", activity.position);
                            bundle.putString("docsVideosList", new Gson().toJson(activity.contentPages));
                        }
                        Intent resultIntent = new Intent(activity, TestResultActivity.class);
                        resultIntent.putExtras(bundle);
                        activity.startActivity(resultIntent);
                        activity.finish();
                    } else {
                        Toast.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                    }
                }
            });
            // The dialog is kept on the activity so onDestroy can dismiss it.
            activity.optionsDialog = new AlertDialog.Builder(activity).setView(binding.getRoot())
                    .setCancelable(true)
                    .create();
            // Because the dialog is cancelable and the start layout is hidden in this branch,
            // cancelling it by back press or outside tap also closes the activity.
            activity.optionsDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
                public void onCancel(DialogInterface dialog){
                    if(!activity.isFinishing()) activity.finish();
                }
            });
            // The reply can arrive after the user has left, and showing a dialog on a finishing or
            // destroyed activity's window can throw, so the show and its analytics event are
            // skipped then.
            if(!activity.isFinishing() && !activity.isDestroyed()){
                activity.analytics.logEvent("TestScr_practice_popup_view", null);
                activity.optionsDialog.show();
            }
        }else {
            // Any other quiz shows the filled-in instructions with the start layout, whose click
            // runs openTest.
            activity.placeholderLayout.setVisibility(View.GONE);
            activity.progressWheel.stopSpinning();
            activity.progressWheel.setVisibility(View.GONE);
            activity.startQuizLayout.setVisibility(View.VISIBLE);
            activity.populateQuizDetails(quiz);
        }
    }
}
