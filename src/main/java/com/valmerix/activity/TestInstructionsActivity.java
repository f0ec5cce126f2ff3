/*
 * Shows a test's instructions before it starts: onCreate reads the quiz ids, course and content
 * list from the intent and calls startQuiz2, whose reply StartQuizCallback either routes onward or
 * uses to fill this screen through populateQuizDetails. The start layout then runs openTest, which
 * sends locked tests to payment or course enrollment, blocks tests that have not started or have
 * expired, and otherwise opens the test screen. Fields without the private modifier are read and
 * written directly by StartQuizCallback, and quiz stays null until a successful reply, so openTest
 * checks for it. enrollCourse3 and onActivityResult both call startQuiz2 again to reload the quiz
 * after enrolling or paying.
 */
package com.valmerix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog;
import com.valmerix.commondialog.CommonDialog2;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.datamodels.CheckOneTimeAttempt;
import com.valmerix.datamodels.StartQuiz;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.contentPage.ContentPageList;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DateUtils;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.UserSessionStore;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Locale;

public class TestInstructionsActivity extends BaseActivity implements View.OnClickListener {
    private TextView
            totalQuestionsView,
            testNameView,
            startQuizView,
            timeView,
            startingOnView,
            endingOnView,
            totalMarksView;
    /**
     * These views are not private because StartQuizCallback toggles them while loading, on failure
     * and on success.
     */
    TextView placeholderView, tryAgainView;
    private RelativeLayout startingOnLayout;
    private RelativeLayout endingOnLayout;
    RelativeLayout startQuizLayout, placeholderLayout;

    /**
     * contentPages and position come from the intent and are passed on to the test or result
     * screen; position -1 means none was given.
     */
    ArrayList<ContentPageList> contentPages;
    int position;
    String source;
    private String courseId,quizId,quizGuid;
    String subCourseId, catId, catName;
    FirebaseAnalytics analytics;
    LinearLayout noInternetLayout;
    private UserSessionStore userSession;
    ProgressWheel progressWheel;
    Button okButton;
    /**
     * Set by StartQuizCallback on a successful reply; null before that or after a failed request.
     */
    StartQuiz quiz;
    /**
     * Holds the second-attempt dialog built by StartQuizCallback so onDestroy can dismiss it.
     */
    AlertDialog optionsDialog;
    private SharedPreferences prefs;
    private CheckBox skipCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarTheme(TestInstructionsActivity.this);
        setContentView(R.layout.activity_test_instructions);
        analytics = FirebaseAnalytics.getInstance(this);
        userSession = new UserSessionStore(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Category id and name come from default shared preferences with "0" as fallback and are
        // later sent to the payment screen.
        catId = prefs.getString("catId",

                "0");
        catName = prefs.getString("catName",

                "0");
        // Without extras the screen shows a toast and stops setting up, so no views are looked up
        // and no request is sent; position and contentPages still get defaults.
        if (getIntent().getExtras() == null) {
            position = -1;
            contentPages = new ArrayList<>();
            Toast.makeText(TestInstructionsActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
            return;
        }
        // Missing extras become empty strings, which is why later checks use TextUtils.isEmpty
        // rather than null tests.
        quizId = getIntent().getExtras().getString("quizId","");
        quizGuid = getIntent().getExtras().getString("quizGuid","");
        courseId = getIntent().getExtras().getString("courseId","");
        position = getIntent().getExtras().getInt("position",-1);
        source = getIntent().getExtras().getString("source","");
        subCourseId = getIntent().getExtras().getString("subCourseId","");
        Gson gson = new Gson();
        // The content list arrives as JSON; when it is absent the fallback is the JSON of an empty
        // list, so contentPages parses to an empty ArrayList.
        contentPages = gson.fromJson(getIntent().getExtras().getString("docsVideosList",gson.toJson(new ArrayList<ContentPageList>())), new TypeToken<ArrayList<ContentPageList>>() {
        }.getType());
        ImageView shareView = findViewById(R.id.ivShare);
        shareView.setVisibility(View.VISIBLE);
        ImageView backView = findViewById(R.id.ivBackButton);
        totalQuestionsView = findViewById(R.id.tvTotalQuestions);
        testNameView = findViewById(R.id.tvTestName);
        startQuizView = findViewById(R.id.tvStartQuiz);
        timeView = findViewById(R.id.tvTime);
        startingOnView = findViewById(R.id.tvStartingOn);
        endingOnView = findViewById(R.id.tvEndingOn);
        placeholderView = findViewById(R.id.tvPlaceholder);
        tryAgainView = findViewById(R.id.tvTryAgain);
        totalMarksView = findViewById(R.id.tvTotalMarks);
        startingOnLayout = findViewById(R.id.rlStartingOn);
        endingOnLayout = findViewById(R.id.rlEndingOn);
        placeholderLayout = findViewById(R.id.rlPlaceholder);
        startQuizLayout = findViewById(R.id.rlStartQuiz);
        progressWheel = findViewById(R.id.progress_wheel);
        okButton = findViewById(R.id.btnOk);
        skipCheckBox = findViewById(R.id.cbSkip);
        noInternetLayout = findViewById(R.id.llNoInternet);
        okButton.setOnClickListener(this);
        shareView.setOnClickListener(this);
        startQuizLayout.setOnClickListener(this);
        backView.setOnClickListener(this);
        // With neither a quiz id nor a guid there is nothing to request, so a dialog reports the
        // test as removed and its OK closes the screen; either id alone is enough to send the
        // request.
        if(TextUtils.isEmpty(quizId) && TextUtils.isEmpty(quizGuid)){
            CommonDialog.getInstance(this).showDialog(null, getString(R.string.test_removed), "OK", false, new CommonDialog.DialogCallback() {
                @Override
                public void onPositiveClick() {
                    finish();
                }
            });
        }else {
            startQuiz2(quizId, quizGuid, courseId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBackButton:
                finish();
                break;
            case R.id.ivShare:
                shareTest();
                break;
            // openTest runs first, and the skip-instructions preference is saved whenever the box
            // is checked, even if openTest only shows a warning.
            case R.id.rlStartQuiz:
                openTest();
                if(skipCheckBox.isChecked())
                    prefs.edit().putBoolean("skip_test_instructions", true).apply();
                break;
            // The OK button is only visible after a non-network failure, where StartQuizCallback
            // labels it retry.
            case R.id.btnOk:
                startQuiz2(quizId, quizGuid, courseId);
                break;
        }
    }

    /**
     * Resets the screen to its loading state, with a quote in the placeholder, the spinner
     * running, and the retry button and offline section hidden, before sending the request, so
     * every retry path starts from the same views. An empty course id is sent as "-1".
     * StartQuizCallback handles the reply and keeps the ids so its try-again can repeat this call.
     */
    final void startQuiz2(String quizId, String quizGuid, String courseId) {
        placeholderLayout.setVisibility(View.VISIBLE);
        placeholderView.setText(AppUtils.getNextQuote(this));
        progressWheel.startSpinning();
        progressWheel.setVisibility(View.VISIBLE);
        okButton.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.GONE);
        CommonParams commonParams = new CommonParams.Builder()
                                    .add("apiKey",

                                            "YOUR_API_KEY")
                                    .add("token", userSession.getToken())
                                    .add("quizId", quizId)
                                    .add("quizguid", quizGuid)
                                    .add("CourseID", !TextUtils.isEmpty(courseId) ? courseId : "-1")
                                    .build();
        RestClient.getNewApiInterface().startQuiz(commonParams.getMap())
                .enqueue(new StartQuizCallback(this, this, "Test_StartQuiz", commonParams.toString(), quizId, quizGuid, courseId));
    }

    /**
     * Asks the server for a web link to this quiz and, on success, offers a plain-text share
     * naming the title currently in testNameView; type 3 and linkType 30 are sent as fixed values.
     */
    private void shareTest() {
        AppUtils.logShareClick(TestInstructionsActivity.this, "Test Instructions Screen");
        LoadingDialog.show(this, "Sharing this test...");
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey",

                        "YOUR_API_KEY")
                .add("Id", quizId)
                .add("type", 3)
                .add("userId", userSession.getUserId())
                .add("catId", prefs.getString("catId",

                        "0"))
                .add("catName", prefs.getString("catName",

                        "0"))
                .add("linkType", 30)
                .build();
        RestClient.getNewApiInterface()
                .createWebUrl(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(TestInstructionsActivity.this, false, true, "CreateWebUrl", commonParams.toString()) {
                    @Override
                    public void success(StatusMessage statusMessage) {
                        LoadingDialog.dismiss();
                        // An absent or empty URL gets a toast; the chooser opens only if some
                        // installed app can handle a plain-text send.
                        if (statusMessage.getUrl() != null && !TextUtils.isEmpty(statusMessage.getUrl())) {
                            String link = statusMessage.getUrl();
                            String testName = testNameView.getText().toString();
                            String shareBody = "Hey, how much can you score in this test: \"" + testName + "\"? " + link;
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                            sendIntent.setType("text/plain");
                            if (sendIntent.resolveActivity(getPackageManager()) != null) {
                                startActivity(Intent.createChooser(sendIntent, "Share using"));
                            }
                        } else {
                            Toast.makeText(TestInstructionsActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                        }
                    }

                    // On failure only the loading dialog is dismissed.
                    @Override
                    public void failure(APIError error) {
                        LoadingDialog.dismiss();
                    }
                });
    }

    /**
     * Called from the second-attempt dialog. It checks with the server whether a one-time attempt
     * applies, then opens the test with secondAttempt set to the negation of isStartOneTimeTest,
     * so true there sends false. It reads the quiz field, so it relies on StartQuizCallback having
     * stored it.
     */
    final void retakeTest() {
        CommonParams commonParams = new CommonParams.Builder()
                                            .add("token", userSession.getToken())
                                            .add("apiKey",

                                                    "YOUR_API_KEY")
                                            .add("quizId", quizId)
                                            .build();
        RestClient.getNewApiInterface().checkForOneTimeAttempt(commonParams.getMap())
                .enqueue(new ResponseResolver<CheckOneTimeAttempt>(this, true, true, "CheckOneTimeAttempt", commonParams.toString()) {
                    @Override
                    public void success(CheckOneTimeAttempt checkOneTimeAttempt) {
                        analytics.logEvent("TestScr_practice_popup_attempt_again", null);
                        Bundle bundle = new Bundle();
                        bundle.putString("quizGuid", quiz.getGuid());
                        bundle.putString("courseId", quiz.getCourseId());
                        bundle.putString("subCourseId", !TextUtils.isEmpty(subCourseId) && !subCourseId.equalsIgnoreCase("0")? subCourseId : quiz.getSubCourseId());
                        bundle.putBoolean("secondAttempt", !checkOneTimeAttempt.isStartOneTimeTest());
                        Intent intent = new Intent(TestInstructionsActivity.this, TestActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void failure(APIError error) {
                    }
                });
    }

    /**
     * Chooses what the start tap does. A locked purchasable test goes to payment, and a locked
     * test with a positive course id offers enrollment. A test not yet started or already expired
     * shows a notice unless it is date dependent, and anything else opens the test. A locked test
     * that is neither purchasable nor tied to a positive course id does nothing.
     */
    private void openTest() {
        // quiz is null until the start request has succeeded.
        if(quiz == null) return;
        if (!quiz.isAccessible()) {
            if (quiz.isPurchasable()) {
                AppUtils.logInfinityScreenView(TestInstructionsActivity.this, "Test Instructions paid test");
                Bundle bundle = new Bundle();
                bundle.putString("courseId", quiz.getCourseId());
                bundle.putString("catId", catId);
                bundle.putString("catName", catName);
                bundle.putString("source", "Paid Test");
                bundle.putString("id", "qid=" + quiz.getId());
                bundle.putString("loader", "Locked Test \nPart of ValmeRix Infinity Package");
                Intent subscriptionIntent = new Intent(TestInstructionsActivity.this, SubscriptionPaymentActivity.class);
                subscriptionIntent.putExtras(bundle);
                // As in StartQuizCallback, the reorder flag is set only when REORDER_TASKS is
                // granted.
                if(ContextCompat.checkSelfPermission(this, "android.permission.REORDER_TASKS") == PackageManager.PERMISSION_GRANTED){
                    subscriptionIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                }
                startActivityForResult(subscriptionIntent, 200);
                finish();
            } else if (!TextUtils.isEmpty(quiz.getCourseId()) && Integer.parseInt(quiz.getCourseId()) > 0) {
                // The enroll dialog appears only for a non-empty course id above zero; confirming
                // calls enrollCourse3, which reloads the quiz after a successful enrollment.
                CommonDialog2.getInstance(this).showDialog("Warning", getString(R.string.warning_enroll_course), getString(R.string.enroll_now), getString(R.string.cancel), true, new CommonDialog2.CommonDialogCallback() {
                    @Override
                    public void onPositiveClick() {
                        enrollCourse3(quiz.getCourseId());
                    }

                    @Override
                    public void onNegativeClick() {
                    }
                });
            }
        } else if (!quiz.isStarted() && !quiz.isDateDependent()) {
            CommonDialog.getInstance(this).showDialog(null, "This test has not started yet!", getString(R.string.ok), true, new CommonDialog.DialogCallback() {
                @Override
                public void onPositiveClick() {
                }
            });
        } else if (quiz.isExpired() && !quiz.isDateDependent()) {
            CommonDialog.getInstance(this).showDialog(null, "This test has expired!", getString(R.string.ok), true, new CommonDialog.DialogCallback() {
                @Override
                public void onPositiveClick() {
                }
            });
        } else {
            // The screen is closed and the test screen started with the quiz guid, course and
            // sub-course; the content position and list are added only when the intent gave a
            // position.
            finish();

                Bundle bundle = new Bundle();
                bundle.putString("quizGuid", quiz.getGuid());
                bundle.putString("courseId", quiz.getCourseId());
                bundle.putString("subCourseId", !TextUtils.isEmpty(subCourseId) && !subCourseId.equalsIgnoreCase("0")? subCourseId : quiz.getSubCourseId());
                if(position != -1){
                    bundle.putInt("position", position);
                    bundle.putString("docsVideosList", new Gson().toJson(contentPages));
                }
                Intent intent = new Intent(TestInstructionsActivity.this, TestActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
        }
    }

    /**
     * Fills the instruction views from a quiz reply; StartQuizCallback calls it in both the
     * second-attempt and the normal path.
     */
    final void populateQuizDetails(StartQuiz quiz) {
        //Populate Questions
        totalQuestionsView.setText(String.valueOf(quiz.getQues()));

        //Populate Title
        testNameView.setText(quiz.getTitle());

        //Populate Marks
        totalMarksView.setText(quiz.getTotalMarks());

        //Populate Time
        if (quiz.getTime() < 24 * 60) {
            // Times below a full day of minutes (1440) show as minutes, e.g. 90 becomes "90 min";
            // 1440 or more shows the no-limit text.
            timeView.setText(String.format(Locale.ENGLISH, "%d min", quiz.getTime()));
        } else {
            timeView.setText(R.string.no_limit);
        }

        if (TextUtils.isEmpty(quiz.getStartDate())) {
            startingOnLayout.setVisibility(View.GONE);
        } else {
            startingOnLayout.setVisibility(View.VISIBLE);
            // A start date is shown only when it is fewer than 365 days away and not in the past;
            // otherwise the row is hidden again, just as for an empty date.
            if (DateUtils.daysFromToday(quiz.getStartDate()) < 365 && !DateUtils.isPastDate(quiz.getStartDate())) {
                startingOnView.setText(DateUtils.formatDate(quiz.getStartDate()));
            } else {
                startingOnLayout.setVisibility(View.GONE);
            }
        }

        if (TextUtils.isEmpty(quiz.getEndDate())) {
            endingOnLayout.setVisibility(View.GONE);
        } else {
            endingOnLayout.setVisibility(View.VISIBLE);
            // The end date follows the same 365-day and not-past rule as the start date.
            if (DateUtils.daysFromToday(quiz.getEndDate()) < 365 && !DateUtils.isPastDate(quiz.getEndDate())) {
                endingOnView.setText(DateUtils.formatDate(quiz.getEndDate()));
            } else {
                endingOnLayout.setVisibility(View.GONE);
            }
        }

        // isResume decides whether the button reads resume or start.
        if (quiz.isResume())
            startQuizView.setText(R.string.resume_test);
        else
            startQuizView.setText(R.string.start_quiz);
    }

    /**
     * Logs an Enroll_Course analytics event, then enrolls the user. Every success reply sends a
     * local "enrolled_courses" broadcast, whatever its status. Only status 200 shows the
     * congratulations dialog, whose OK calls startQuiz2 with the enrolled course id (the parameter
     * shadows the field). Any other status shows the server message.
     */
    public void enrollCourse3(String courseId) {
        CommonParams commonParams = new CommonParams.Builder()
                                            .add("apiKey",

                                                    "YOUR_API_KEY")
                                            .add("token", userSession.getToken())
                                            .add("CourseId", courseId)
                                            .build();
        final Bundle bundle1 = new Bundle();
        bundle1.putString("Course_Id", courseId);
        analytics.logEvent("Enroll_Course", bundle1);
        RestClient.getNewApiInterface().enrollCourse(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(this, true, true, "Course_Enroll", commonParams.toString()) {
                    @Override
                    public void success(StatusMessage statusMessage) {
                        Intent broadcastIntent = new Intent("enrolled_courses");
                        LocalBroadcastManager.getInstance(TestInstructionsActivity.this).sendBroadcast(broadcastIntent);
                        if (statusMessage.getStatus() == 200) {
                            CommonDialog.getInstance(TestInstructionsActivity.this).showDialog("Congratulations", "You are enrolled.", getString(R.string.ok), false, new CommonDialog.DialogCallback() {
                                @Override
                                public void onPositiveClick() {
                                    startQuiz2(quizId, quizGuid, courseId);
                                }
                            });
                        } else {
                            CommonDialog.getInstance(TestInstructionsActivity.this).showDialog("Error!", statusMessage.getMessage(), getString(R.string.ok), false, new CommonDialog.DialogCallback() {
                                @Override
                                public void onPositiveClick() {
                                }
                            });
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                    }
                });
    }

    /**
     * Request code 200 is the payment screen's; only RESULT_OK triggers a fresh startQuiz2 with
     * this screen's ids.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 200 && resultCode == Activity.RESULT_OK) {
            startQuiz2(quizId, quizGuid, courseId);
        }
    }

    /**
     * Dismisses the second-attempt dialog and both common dialogs so none is left attached to the
     * destroyed window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(optionsDialog != null) optionsDialog.dismiss();
        CommonDialog.getInstance(this).dismiss();
        CommonDialog2.getInstance(this).dismiss();
    }
}
