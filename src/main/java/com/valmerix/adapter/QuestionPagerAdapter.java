/*
 * Builds one swipeable page per question in a shared list, rendering the question and up to five
 * options as styled text, or in WebViews when the HTML holds images or lists, plus a text field
 * for typed answers. Option taps record answers on the Question object, and the check listener
 * grades the answer by type, sets the question's integer state code and score, colours the rows
 * green or red, locks input and reveals the solution. A single-choice tap posts a delayed
 * auto-advance on one Handler shared by all pages, and the navigation listener hears state changes
 * and submit taps. Mark-for-review, discussion and report actions send requests through
 * RestClient. The state codes on each Question feed the counts behind the progress toasts and the
 * marked labels.
 */
package com.valmerix.adapter;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.valmerix.activity.CalculatorActivity;
import com.valmerix.activity.QuestionActivity;
import com.valmerix.activity.TestActivity;
import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog;
import com.valmerix.commondialog.CommonDialog2;
import com.valmerix.databinding.DialogReportQuizQuestionBinding;
import com.valmerix.datamodels.Question;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.LatoBoldText;
import com.valmerix.util.TapAwareLinearLayout;
import com.valmerix.util.UserSessionStore;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Locale;

public class QuestionPagerAdapter extends PagerAdapter {
    /**
     * Context for every inflation, dialog, toast and activity start made by the pages.
     */
    private Activity activity;
    /**
     * Shared list read by getCount, by each page at its position, and in full by the count
     * helpers; each page mutates its Question in place as the user answers.
     */
    private ArrayList<Question> questions;
    /**
     * Switches the adapter between two flows: in test mode single-choice taps grade at once, other
     * types show a check button, restored answers are graded on rebuild, and auto-advance waits
     * 1500 ms instead of 0.
     */
    private boolean testMode;
    private FirebaseAnalytics analytics;
    private UserSessionStore userSession;
    private String quizId;
    /**
     * Option row background restored after a deselect or during grading; both inflation branches
     * set the same drawable, and the value is reassigned on every page build.
     */
    private int selectorBackgroundRes;
    /**
     * Time of the last ACTION_DOWN on any page's question WebView, shared by all pages; it only
     * needs to span one down/up pair to time a tap.
     */
    private long lastTapTime;
    /**
     * Delay in milliseconds before a single-choice tap moves to the next page: 1500 in test mode
     * so the graded colours stay visible, 0 otherwise.
     */
    private int autoAdvanceDelay;
    private Handler handler;
    /**
     * The one pending auto-advance for the whole adapter; each tap removes it before posting its
     * own page's task, so at most one advance is queued at a time.
     */
    private Runnable autoAdvanceTask;
    private final  Typeface boldTypeface;
    private final  Typeface regularTypeface;
    private final  Typeface blackTypeface;
    private final  Typeface robotoBoldTypeface;
    private final  Typeface robotoRegularTypeface;
    /**
     * Resolved once in the constructor and reused for correct and wrong highlights during grading.
     */
    private int greenColor;
    private int redColor;
    /**
     * Read only while a page is built, so a change shows on pages built afterwards, such as after
     * a data-set change rebuilds them.
     */
    private boolean calculatorEnabled = false;
    private QuestionNavigationListener navigationListener;
    /**
     * Read only while the last page is built; in test mode the submit card shows on that page only
     * when this is true.
     */
    private boolean submitVisible = false;
    /**
     * Static, so it holds the last toast shown by any adapter instance; each show replaces the
     * reference, and cancelToast reaches only that most recent toast.
     */
    private static Toast sharedToast;
    private TextView submitButton;
    /**
     * Each level flag starts at 0 and is set to its own level number once that band's toast shows,
     * so every band appears at most once per adapter instance.
     */
    private Integer level1Shown = 0;
    private Integer level2Shown = 0;
    private Integer level3Shown = 0;
    private Integer level4Shown = 0;
    private Integer level5Shown = 0;

    /**
     * Font assets and the two grading colours are loaded once here and shared by every page; the
     * no-argument Handler binds to the looper of the constructing thread, which is where
     * auto-advance tasks will run.
     */
    public QuestionPagerAdapter(Activity activity, ArrayList<Question> questions, boolean testMode, String quizId) {
        this.activity = activity;
        this.questions = questions;
        this.testMode = testMode;
        this.userSession = new UserSessionStore(activity);
        this.quizId = quizId;
        analytics = FirebaseAnalytics.getInstance(activity);
        // Example: testMode true gives autoAdvanceDelay 1500, so a correct single-choice tap shows
        // its green row for one and a half seconds before the pager moves on.
        autoAdvanceDelay = testMode ? 1500 : 0;
        handler = new Handler();
        this.boldTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Lato-Bold.ttf");
        this.regularTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Lato-Regular.ttf");
        this.blackTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Black.ttf");
        this.robotoBoldTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Bold.ttf");
        this.robotoRegularTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular.ttf");
        greenColor = ContextCompat.getColor(activity, R.color.green);
        redColor = ContextCompat.getColor(activity, R.color.red);
    }
    /**
     * Lets the host dismiss the most recent progress or result toast, for example when leaving the
     * screen; does nothing if no toast has been shown since the class loaded.
     */
    public static void cancelToast() {

        if (sharedToast != null) {

            sharedToast.cancel();
        }
    }

    /**
     * Counts questions whose state is 99, 5, 55 or 999. Example: states [5, 55, 9, 999, 0] give 3,
     * since 9 and 0 are not in the set.
     */
    private int countAnswered() {
        int count = 0;
        for (Question que : questions) {
            if (que.getState() == 99 || que.getState() == 5 || que.getState() == 55
                    || que.getState() == 999) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts only state 5, the state the check listener sets on a correct answer; used as the
     * numerator of the progress percentage.
     */
    private int countCorrect() {
        int count = 0;
        for (Question que : questions) {
            if (que.getState() == 5)
                count++;
        }
        return count;
    }

    /**
     * Wraps an HTML fragment in a full page whose text and background colours come from resources
     * at call time; masking with 0x00ffffff drops the alpha byte so a colour such as 0xFF112233
     * prints as #112233.
     */
    private String buildQuestionHtml(String questionText) {
        String colorCode = '#' + Integer.toHexString(ContextCompat.getColor(activity, R.color.pure_black) & 0x00ffffff);
        String backgroundColor = '#' + Integer.toHexString(ContextCompat.getColor(activity, R.color.white) & 0x00ffffff);
        return ("<html><head>"
                + "<style type=\"text/css\">"
                + "@font-face {\n"
                + "    font-family: MyFont;\n"
                + "    src: url(\"file:///android_asset/fonts/Lato-Regular.ttf\")\n"
                + "} "
                + "body {color: "
                + colorCode
                + "; background-color: "
                + backgroundColor
                + ";} "
                + "</style></head>"
                + "<body>"
                + questionText
                + "</body></html>").replace("#0;", "#000;"); // Pads a zero colour value to a full hex code
    }

    /**
     * Counts states 9, 99999 and 9999; showPracticeToast adds this to countAnswered to form the
     * percentage denominator.
     */
    private int countMarked() {
        int count = 0;
        for (Question que : questions) {
            if (que.getState() == 9 || que.getState() == 99999 || que.getState() == 9999)
                count++;
        }
        return count;
    }

    private boolean isCalculatorEnabled() {
        return calculatorEnabled;
    }

    /** A wrong answer's penalty: the question's negative marks, 0 when it has none. */
    public static double parsePenalty(String negative) {
        // A non-numeric negative value such as "abc" makes parseDouble throw
        // NumberFormatException; "0.25" gives 0.25, and null or "" give 0.
        return TextUtils.isEmpty(negative) ? 0D : Double.parseDouble(negative);
    }
    /**
     * Picks the bold face that matches the family chosen at render time: option text containing
     * <sub> was given robotoRegularTypeface, so its bold form is robotoBoldTypeface; null, empty
     * or other text gets boldTypeface.
     */
    private Typeface getAnswerBoldTypeface(String answerText) {
        if (!TextUtils.isEmpty(answerText) && answerText.contains("<sub>")) {
            return robotoBoldTypeface;
        }
        return boldTypeface;
    }

    /**
     * Regular counterpart used when a row is deselected or reset, so an option that holds <sub>
     * keeps the same family in both states.
     */
    private Typeface getAnswerRegularTypeface(String answerText) {
        if (!TextUtils.isEmpty(answerText) && answerText.contains("<sub>")) {
            return robotoRegularTypeface;
        }
        return regularTypeface;
    }

    /**
     * Shows the correct-answer toast only when the question's stored user answer is empty or "N"
     * in either case; a question that arrived with another stored answer is graded silently.
     */
    private void showCorrectToast(Question question) {
        boolean isUnanswered = TextUtils.isEmpty(question.getUserAnswer())
                || question.getUserAnswer().equalsIgnoreCase("N");

        if (isUnanswered) {
            View toastLayout = View.inflate(activity, R.layout.toast_correct, null);
            // Each call builds a new centered short toast and stores it in the static field so
            // cancelToast can reach it.
            sharedToast = new Toast(activity);
            sharedToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            sharedToast.setDuration(Toast.LENGTH_SHORT);
            sharedToast.setView(toastLayout);
            sharedToast.show();
        }
    }

    /**
     * Same rule as the correct toast: only a question with no stored user answer, or one equal to
     * "N", gets the incorrect toast.
     */
    private void showIncorrectToast(Question question) {
        boolean isUnanswered = TextUtils.isEmpty(question.getUserAnswer())
                || question.getUserAnswer().equalsIgnoreCase("N");

        if (isUnanswered) {
            View toastLayout = View.inflate(activity, R.layout.toast_incorrect, null);
            sharedToast = new Toast(activity);
            sharedToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            sharedToast.setDuration(Toast.LENGTH_SHORT);
            sharedToast.setView(toastLayout);
            sharedToast.show();
        }
    }

    /**
     * Called only by the check listener right after it sets a question to state 5, so countCorrect
     * is at least 1 and the denominator below is never zero at that point.
     */
    private void showPracticeToast(Question question) {
        View toastLayout = View.inflate(activity, R.layout.toast_practise_test, null);
        sharedToast = new Toast(activity);
        // Shown near the top across the full width, 20 px down, for the long duration, unlike the
        // centered short result toasts.
        sharedToast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 20);
        sharedToast.setDuration(Toast.LENGTH_LONG);
        sharedToast.setView(toastLayout);

        ImageView img = toastLayout.findViewById(R.id.ivInspirationToast);
        TextView heading = toastLayout.findViewById(R.id.tvHeadingInspirationToast);
        TextView subHeading = toastLayout.findViewById(R.id.tvSubHeadingInspirationToast);

        int score = countCorrect();
        int answeredQuestions = countAnswered() + countMarked();
        // Integer percent of correct over answered plus marked. Example: 3 correct with 10
        // answered and 2 marked gives 300 / 12 = 25, which falls in the second band.
        int percent = score * 100 / answeredQuestions;

        // Bands are 10–14, 25–29, 47–51, 72–76 and 85–89. The ranges don't overlap, so a band
        // already shown falls through to the else branch and the plain correct toast appears; e.g.
        // 1 of 1 correct gives 100 and the plain toast.
        if (percent >= 10 && percent < 15 && level1Shown != 1) {
            img.setImageResource(R.drawable.ic_smiley_face_1);
            heading.setText("You got that right!");
            subHeading.setText("Little Progress adds up to big results.");
            sharedToast.show();
            level1Shown = 1;
        } else if (percent >= 25 && percent < 30 && level2Shown != 2) {
            img.setImageResource(R.drawable.ic_smiley_face_2);
            heading.setText("Good Going!");
            subHeading.setText("You are capable of great things");
            sharedToast.show();
            level2Shown = 2;
        } else if (percent >= 47 && percent < 52 && level3Shown != 3) {
            img.setImageResource(R.drawable.ic_smiley_face_3);
            heading.setText("This is a Good Attempt!");
            subHeading.setText("Believe you can and You are halfway there!");
            sharedToast.show();
            level3Shown = 3;
        } else if (percent >= 72 && percent < 77 && level4Shown != 4) {
            img.setImageResource(R.drawable.ic_smiley_face_4);
            heading.setText("Getting close to Perfection!");
            subHeading.setText("Greatness comes to those who work for it");
            sharedToast.show();
            level4Shown = 4;
        } else if (percent >= 85 && percent < 90 && level5Shown != 5) {
            img.setImageResource(R.drawable.ic_smiley_face_5);
            heading.setText("You are the MASTER ");
            subHeading.setText("You own this topic & this was a Great Attempt!");
            sharedToast.show();
            level5Shown = 5;
        } else {
            showCorrectToast(question);
        }

    }

    /**
     * Resets the label of the submit button the field points at, for instance after a submit tap
     * set it to the submitting text; nothing happens when no page has been built or that label is
     * hidden.
     */
    public void refreshSubmitLabel() {
        if (submitButton != null && submitButton.getVisibility() == View.VISIBLE) {
            if (testMode) {
                submitButton.setText(R.string.exit_test);
            } else {
                submitButton.setText(R.string.submit_test);
            }
        }
    }

    /**
     * Takes effect on the last page only when that page is next built, as submitVisible is read at
     * build time.
     */
    public void setSubmitVisible(boolean visible) {
        this.submitVisible = visible;
    }

    /**
     * May be null; every direct call through the listener is guarded, and an auto-advance task is
     * posted only while a listener is set.
     */
    public void setNavigationListener(QuestionNavigationListener listener) {
        this.navigationListener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    public void setCalculatorEnabled(boolean calculatorEnabled) {
        this.calculatorEnabled = calculatorEnabled;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing.
        return questions == null ? 0 : questions.size();
    }

    /**
     * Builds one page: inflate, bind views, show the question and options, wire option, mark,
     * discuss, report and check listeners, restore any earlier answer and finally apply the
     * mode-specific buttons. The listeners are set before the restore step because that step may
     * call performClick on the check button, which must already grade.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View v;
        // If inflating the WebView layout throws, the layout without WebViews is used; there the
        // WebView lookups return null, and every WebView use in this method is guarded by a null
        // check so the text views take over.
        try {
            v = LayoutInflater.from(activity).inflate(R.layout.item_view_quiz, container, false);
            selectorBackgroundRes = R.drawable.blue_bg_selector;
        } catch (Exception e) {
            v = LayoutInflater.from(activity).inflate(R.layout.item_view_quiz_no_webview, container, false);
            selectorBackgroundRes = R.drawable.blue_bg_selector;
        }
        Question question = questions.get(position);
        TextView tvQuestion, tvSolution, tvOptionALabel, tvOptionBLabel, tvOptionCLabel, tvOptionDLabel, tvOptionELabel,
                tvSeeMore, tvPositive, tvNegative,
                tvQuestionNumber, tvCorrectAnswer, tvMultipleMsg, tvDifficultyLevel, tvMark;
        TextView tvOptionA, tvOptionB, tvOptionC, tvOptionD, tvOptionE;
        WebView wvQuestion, wvOptionA, wvOptionB, wvOptionC, wvOptionD, wvOptionE, wvSolution;
        EditText etAnswer;
        TapAwareLinearLayout llOptionA, llOptionB, llOptionC, llOptionD, llOptionE;
        LinearLayout llOptionsLayout, llSolution, llAnswer, llOneTimeButtonLayout, llPracticeButtonLayout;
        LatoBoldText btnMark, btnReport, btnCheck, btnCalculator;
        View space, btnSeparator;
        FrameLayout cvDiscuss, cvReport, cvMark, cvSubmit;

        tvQuestionNumber = v.findViewById(R.id.tvQuestionNumber);
        tvOptionA = v.findViewById(R.id.tvOptionA);
        tvOptionB = v.findViewById(R.id.tvOptionB);
        tvOptionC = v.findViewById(R.id.tvOptionC);
        tvOptionD = v.findViewById(R.id.tvOptionD);
        tvOptionE = v.findViewById(R.id.tvOptionE);
        tvOptionALabel = v.findViewById(R.id.tvOptionALabel);
        tvOptionBLabel = v.findViewById(R.id.tvOptionBLabel);
        tvOptionCLabel = v.findViewById(R.id.tvOptionCLabel);
        tvOptionDLabel = v.findViewById(R.id.tvOptionDLabel);
        tvOptionELabel = v.findViewById(R.id.tvOptionELabel);
        tvPositive = v.findViewById(R.id.tvPositive);
        tvNegative = v.findViewById(R.id.tvNegative);
        tvQuestion = v.findViewById(R.id.tvQuestion);
        tvSeeMore = v.findViewById(R.id.tvSeeMore);
        tvSolution = v.findViewById(R.id.tvSolution);
        wvQuestion = v.findViewById(R.id.wvQuestion);
        wvOptionA = v.findViewById(R.id.wvOptionA);
        wvOptionB = v.findViewById(R.id.wvOptionB);
        wvOptionC = v.findViewById(R.id.wvOptionC);
        wvOptionD = v.findViewById(R.id.wvOptionD);
        wvOptionE = v.findViewById(R.id.wvOptionE);
        wvSolution = v.findViewById(R.id.wvSolution);
        tvCorrectAnswer = v.findViewById(R.id.tvCorrectAnswer);
        tvMultipleMsg = v.findViewById(R.id.tvMultipleMsg);
        tvDifficultyLevel = v.findViewById(R.id.tvDifficultyLevel);
        // This field holds the submit label of the most recently instantiated page, until a
        // submit tap points it at the tapped page. refreshSubmitLabel affects just that page.
        submitButton = v.findViewById(R.id.tvSubmit);
        tvMark = v.findViewById(R.id.tvMark);
        etAnswer = v.findViewById(R.id.etAnswer);
        llOptionA = v.findViewById(R.id.llOptionALayout);
        llOptionB = v.findViewById(R.id.llOptionBLayout);
        llOptionC = v.findViewById(R.id.llOptionCLayout);
        llOptionD = v.findViewById(R.id.llOptionDLayout);
        llOptionE = v.findViewById(R.id.llOptionELayout);
        llOptionsLayout = v.findViewById(R.id.llOptionLayout);
        llSolution = v.findViewById(R.id.llSolution);
        llAnswer = v.findViewById(R.id.llAnswer);
        llOneTimeButtonLayout = v.findViewById(R.id.llOneTimeButtonLayout);
        llPracticeButtonLayout = v.findViewById(R.id.llPracticeButtonLayout);
        btnMark = v.findViewById(R.id.btnMark);
        btnReport = v.findViewById(R.id.btnReport);
        btnCheck = v.findViewById(R.id.btnCheck);
        cvDiscuss = v.findViewById(R.id.cvDiscuss);
        cvReport = v.findViewById(R.id.cvReport);
        cvMark = v.findViewById(R.id.cvMark);
        btnCalculator = v.findViewById(R.id.btnCalculator);
        space = v.findViewById(R.id.space);
        btnSeparator = v.findViewById(R.id.btnSeparator);
        cvSubmit = v.findViewById(R.id.cvSubmit);
        // One-element array so the layout listener can flip it; it keeps the collapse-and-resize
        // step to a single run per page.
        final boolean[] viewTreeAdded = {true};
        // Calculator visibility depends on the adapter flag at build time; the button opens
        // CalculatorActivity as a separate screen.
        if (isCalculatorEnabled()) {
            btnCalculator.setVisibility(View.VISIBLE);
            btnCalculator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, CalculatorActivity.class));
                }
            });
        } else {
            btnCalculator.setVisibility(View.GONE);
        }

        // Question type
        // Where 1=mcq, 2=msq, 3=alphanumeric, 4=numeric, 5=range
        boolean isMSQ, isMCQ, isAlphanumeric, isNumeric, isRange;
        final int questionType = question.getAnswerType();
        isMCQ = questionType == 1;
        isMSQ = questionType == 2;
        isAlphanumeric = questionType == 3;
        isNumeric = questionType == 4;
        isRange = questionType == 5;

        // The spacer is hidden only for multiple-select questions, which show the extra
        // multiple-answer message in its place.
        if (questionType == 2) {
            space.setVisibility(View.GONE);
        } else {
            space.setVisibility(View.VISIBLE);
        }

        // Only single choice schedules auto-advance. Each page keeps its own task, and the field
        // holds the task last posted by a tap.
        final Runnable[] pageAdvanceTask = new Runnable[1];
        // The task advances from this page's own position, so a tap on page 3 asks the listener to
        // move on from 3 even if a swipe has already moved elsewhere; for other types the array
        // slot stays null and is not posted.
        if (isMCQ) {
            pageAdvanceTask[0] = new Runnable() {
                @Override
                public void run() {
                    navigationListener.onAutoAdvance(position);
                }
            };
        }

        // Choice types show the option rows and hide the text field; typed types do the reverse,
        // and only the multiple-select type shows the multiple-answer message.
        if (isMCQ) {
            tvMultipleMsg.setVisibility(View.GONE);
            llOptionsLayout.setVisibility(View.VISIBLE);
            etAnswer.setVisibility(View.GONE);
        } else if (isMSQ) {
            tvMultipleMsg.setVisibility(View.VISIBLE);
            llOptionsLayout.setVisibility(View.VISIBLE);
            etAnswer.setVisibility(View.GONE);
        } else if (isAlphanumeric) {
            tvMultipleMsg.setVisibility(View.GONE);
            llOptionsLayout.setVisibility(View.GONE);
            etAnswer.setVisibility(View.VISIBLE);
            etAnswer.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (isNumeric || isRange) {
            tvMultipleMsg.setVisibility(View.GONE);
            llOptionsLayout.setVisibility(View.GONE);
            etAnswer.setVisibility(View.VISIBLE);
            etAnswer.setInputType(InputType.TYPE_CLASS_NUMBER);
            etAnswer.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // With sign and decimal both allowed, the field accepts entries such as -2.5 for
            // numeric and range questions.
            etAnswer.setKeyListener(DigitsKeyListener.getInstance(true, true));
        }

        // Position is 0-based, so page 0 reads "Question 1"; Locale.ENGLISH keeps ASCII digits
        // whatever the device locale.
        tvQuestionNumber.setText(String.format(Locale.ENGLISH, "Question %d", position + 1));
        // States 999 and 9999 render the marked label, orange colour and mark icons; any other
        // state gets the default review label and bookmark icon.
        if (question.getState() == 999 || question.getState() == 9999) {
            tvMark.setText(R.string.marked);
            btnMark.setText(R.string.marked);
            tvMark.setTextColor(ContextCompat.getColor(activity, R.color.orange_new));
            btnMark.setTextColor(ContextCompat.getColor(activity, R.color.orange_new));
            tvMark.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_mark_question_20dp, 0, 0);
            btnMark.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_mark_question, 0, 0, 0);
        } else {
            tvMark.setText(R.string.mark_for_review);
            btnMark.setText(R.string.mark_for_review);
            tvMark.setTextColor(ContextCompat.getColor(activity, R.color.darkest_blue_new));
            btnMark.setTextColor(ContextCompat.getColor(activity, R.color.darkest_blue_new));
            tvMark.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_bookmark_blue, 0, 0);
            btnMark.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }

        // The marks pill shows "+" and the raw marks text; tapping it opens the full scheme.
        // Example: marks "2" and negative "0.5" give "+2 marks for correct answer" and "-0.5 marks
        // for incorrect answer".
        if (!TextUtils.isEmpty(question.getMarks())) {
            tvPositive.setVisibility(View.VISIBLE);
            tvPositive.setText(String.format("+%s", question.getMarks()));
            tvPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonDialog commonDialog = CommonDialog.getInstance(activity);
                    commonDialog.showDialog("Marking Scheme", "+" + question.getMarks() + " marks for correct answer" + "\n\n" + "-" + question.getNegative() + " marks for incorrect answer", "Okay, Got It", true, new CommonDialog.DialogCallback() {
                        @Override public void onPositiveClick() {
                        }
                    });
                }
            });
        } else {
            tvPositive.setVisibility(View.GONE);
        }
        // Same dialog from the negative pill; it is shown only when the negative marks text is
        // non-empty, so a question without penalty has no minus pill.
        if (!TextUtils.isEmpty(question.getNegative())) {
            tvNegative.setVisibility(View.VISIBLE);
            tvNegative.setText(String.format("-%s", question.getNegative()));
            tvNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonDialog commonDialog = CommonDialog.getInstance(activity);
                    commonDialog.showDialog("Marking Scheme", "+" + question.getMarks() + " marks for correct answer" + "\n\n" + "-" + question.getNegative() + " marks for incorrect answer", "Okay, Got It", true,  new CommonDialog.DialogCallback() {
                        @Override public void onPositiveClick() {
                        }
                    });
                }
            });
        } else {
            tvNegative.setVisibility(View.GONE);
        }
        // Load question in question view

        final TextView tvQuesFinal = tvQuestion, tvSeeMoreFinal = tvSeeMore;
        // Question HTML with an image or an ordered list goes to the WebView when one exists;
        // anything else, or any text in the fallback layout, is converted to spans for the
        // TextView.
        if (!TextUtils.isEmpty(question.getQues())) {
            if ((question.getQues().contains("<img") || question.getQues().contains("<ol")) && wvQuestion != null) {
                tvQuestion.setVisibility(View.GONE);
                wvQuestion.setVisibility(View.VISIBLE);

                // Images get a 100% max width and a white background so wide figures fit the page
                // width; the whole page is then built by buildQuestionHtml.
                String data = "<b>" + buildQuestionHtml(question.getQues().replaceAll("<img ", "<img style='max-width: 100%; background-color:#FFFFFF' ").replaceAll("\"", "\"")) + "</b>";
                // Empty base and history URLs with an explicit UTF-8 MIME type make the WebView
                // render the string as a page instead of a location.
                wvQuestion.loadDataWithBaseURL("", data, "text/html; charset=utf-8", "UTF-8", "");

                // Consuming the long press stops the WebView's default long-press handling, such
                // as text selection, on the question.
                wvQuestion.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return true;
                    }
                });
                // This listener consumes every touch, so the WebView itself never handles them; a
                // down/up pair within the tap timeout plus 50 ms counts as a tap and opens the
                // image viewer on the raw question HTML, and any viewer error is swallowed.
                wvQuestion.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {

                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            lastTapTime = System.currentTimeMillis();
                        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            // Example: if the system tap timeout were 100 ms, lifting 120 ms after
                            // the press opens the viewer, while 200 ms does nothing.
                            if ((System.currentTimeMillis() - lastTapTime) <= ViewConfiguration.getTapTimeout() + 50) {
                                try {
                                    String htmlContent = question.getQues();
                                    AppUtils.openImageViewer(activity, htmlContent);
                                } catch (Exception e) {
                                    // ignore
                                }
                            }
                        }

                        return true;
                    }
                });
            } else {
                // Questions with subscripts switch to the black face before the text is set.
                if (question.getQues().contains("<sub>")) {
                    tvQuestion.setTypeface(blackTypeface);
                }
                tvQuestion.setVisibility(View.VISIBLE);
                if (wvQuestion != null) {
                    wvQuestion.setVisibility(View.GONE);
                }
                try {
                    // Each sub and sup is wrapped in two small tags so scripts render smaller; the
                    // spans are passed through AppUtils.trimSequence over their full length before
                    // display, and if any step throws, the unchanged HTML is converted instead.
                    String text = question.getQues()
                            .replaceAll("<sub>", "<sub><small><small>").replaceAll("</sub>", "</small></small></sub>")
                            .replaceAll("<sup>", "<sup><small><small>").replaceAll("</sup>", "</small></small></sup>");
                    Spanned sequence = AppUtils.fromHtmlCompat(text);
                    int sequenceLength = sequence.length();
                    CharSequence trimmedSequence = AppUtils.trimSequence(sequence, 0, sequenceLength);
                    SpannableStringBuilder strBuilder = new SpannableStringBuilder(trimmedSequence);
                    tvQuestion.setText(strBuilder);
                } catch (Exception e) {
                    tvQuestion.setText(AppUtils.fromHtmlCompat(question.getQues()));
                }
                // Line count is known only after layout, so this runs on the first layout pass:
                // more than 7 lines clamps the text to 7 and shows the see-more link, and 4 or
                // fewer lines enlarge the text to 23sp. Example: 9 lines are clamped, 3 lines get
                // enlarged.
                tvQuestion.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Collapse long questions once, after the first layout pass
                        if (viewTreeAdded[0]) {
                            viewTreeAdded[0] = false;
                            if (tvQuesFinal.getLineCount() > 7) {
                                tvSeeMoreFinal.setVisibility(View.VISIBLE);
                                tvSeeMoreFinal.setMovementMethod(LinkMovementMethod.getInstance());
                                ObjectAnimator.ofInt(tvQuesFinal, "maxLines", 7).setDuration(0).start();
                            } else {
                                tvSeeMoreFinal.setVisibility(View.GONE);
                            }
                            if (tvQuesFinal.getLineCount() <= 4) {
                                tvQuesFinal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
                            }
                        }
                        // Unregistering inside the callback keeps later layout passes, such as the
                        // 23sp resize, from re-running the collapse logic.
                        tvQuesFinal.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                // Expanding sets maxLines to 500 over 100 ms and hides the link; there is no
                // collapse back once expanded.
                tvSeeMoreFinal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ObjectAnimator animator = ObjectAnimator.ofInt(tvQuesFinal, "maxLines", 500);
                        animator.setDuration(100).start();
                        tvSeeMoreFinal.setVisibility(View.GONE);
                    }
                });
            }
        }

        final TextView tvOptionAFinal = tvOptionA;
        // Load option a in option a view
        if (!TextUtils.isEmpty(question.getA())) {
            // Options use the WebView only for images, unlike the question, which also checks for
            // lists.
            if (question.getA().contains("<img") && wvOptionA != null) {
                tvOptionA.setVisibility(View.GONE);
                wvOptionA.setVisibility(View.VISIBLE);

                String data = "<p>" + buildQuestionHtml(question.getA()) + "</p>";
                wvOptionA.loadDataWithBaseURL("", data, "text/html; charset=utf-8", "UTF-8", "");

                wvOptionA.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return true;
                    }
                });
            } else {
                tvOptionA.setVisibility(View.VISIBLE);
                if (wvOptionA != null) {
                    wvOptionA.setVisibility(View.GONE);
                }
                // Newlines, p tags and br tags are stripped so the option flows as one run; the
                // pattern matches any tag whose name starts with p, with or without a slash.
                // Scripts are shrunk the same way as in the question.
                String text = question.getA().replaceAll("\n", "")
                        .replaceAll("</*p.*?>", "")
                        .replaceAll("</*br.*?>", "")
                        .replaceAll("<sub>", "<sub><small><small>").replaceAll("</sub>", "</small></small></sub>")
                        .replaceAll("<sup>", "<sup><small><small>").replaceAll("</sup>", "</small></small></sup>");
                // Option text containing <sub> switches to robotoRegularTypeface; the getAnswer
                // typeface helpers check the same marker to keep that family when the row is
                // bolded or reset.
                if (text.contains("<sub>")) {
                    tvOptionA.setTypeface(robotoRegularTypeface);
                }
                tvOptionA.setText(AppUtils.fromHtmlCompat(text));
            }
        }

        // Load option b in option b view
        if (!TextUtils.isEmpty(question.getB())) {
            if (question.getB().contains("<img") && wvOptionB != null) {
                tvOptionB.setVisibility(View.GONE);
                wvOptionB.setVisibility(View.VISIBLE);

                String data = "<p>" + buildQuestionHtml(question.getB()) + "</p>";
                wvOptionB.loadDataWithBaseURL("", data, "text/html; charset=utf-8", "UTF-8", "");

                wvOptionB.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return true;
                    }
                });
            } else {
                tvOptionB.setVisibility(View.VISIBLE);
                if (wvOptionB != null) {
                    wvOptionB.setVisibility(View.GONE);
                }
                String text = question.getB().replaceAll("\n", "")
                        .replaceAll("</*p.*?>", "")
                        .replaceAll("</*br.*?>", "")
                        .replaceAll("<sub>", "<sub><small><small>").replaceAll("</sub>", "</small></small></sub>")
                        .replaceAll("<sup>", "<sup><small><small>").replaceAll("</sup>", "</small></small></sup>");
                if (text.contains("<sub>")) {
                    tvOptionB.setTypeface(robotoRegularTypeface);
                }
                tvOptionB.setText(AppUtils.fromHtmlCompat(text));
            }
        }

        // Load option c in option c view
        if (!TextUtils.isEmpty(question.getC())) {
            if (question.getC().contains("<img") && wvOptionC != null) {
                tvOptionC.setVisibility(View.GONE);
                wvOptionC.setVisibility(View.VISIBLE);

                String data = "<p>" + buildQuestionHtml(question.getC()) + "</p>";
                wvOptionC.loadDataWithBaseURL("", data, "text/html; charset=utf-8", "UTF-8", "");

                wvOptionC.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return true;
                    }
                });
            } else {
                tvOptionC.setVisibility(View.VISIBLE);
                if (wvOptionC != null) {
                    wvOptionC.setVisibility(View.GONE);
                }
                String text = question.getC().replaceAll("\n", "")
                        .replaceAll("</*p.*?>", "")
                        .replaceAll("</*br.*?>", "")
                        .replaceAll("<sub>", "<sub><small><small>").replaceAll("</sub>", "</small></small></sub>")
                        .replaceAll("<sup>", "<sup><small><small>").replaceAll("</sup>", "</small></small></sup>");
                if (text.contains("<sub>")) {
                    tvOptionC.setTypeface(robotoRegularTypeface);
                }
                tvOptionC.setText(AppUtils.fromHtmlCompat(text));
            }
        } else {
            // Hiding the whole row keeps questions with fewer options from showing an empty,
            // tappable row.
            llOptionC.setVisibility(View.GONE);
        }

        // Load option d in option d view
        if (!TextUtils.isEmpty(question.getD())) {
            if (question.getD().contains("<img") && wvOptionD != null) {
                tvOptionD.setVisibility(View.GONE);
                wvOptionD.setVisibility(View.VISIBLE);

                String data = "<p>" + buildQuestionHtml(question.getD()) + "</p>";
                wvOptionD.loadDataWithBaseURL("", data, "text/html; charset=utf-8", "UTF-8", "");

                wvOptionD.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return true;
                    }
                });
            } else {
                tvOptionD.setVisibility(View.VISIBLE);
                if (wvOptionD != null) {
                    wvOptionD.setVisibility(View.GONE);
                }
                String text = question.getD().replaceAll("\n", "")
                        .replaceAll("</*p.*?>", "")
                        .replaceAll("</*br.*?>", "")
                        .replaceAll("<sub>", "<sub><small><small>").replaceAll("</sub>", "</small></small></sub>")
                        .replaceAll("<sup>", "<sup><small><small>").replaceAll("</sup>", "</small></small></sup>");
                if (text.contains("<sub>")) {
                    tvOptionD.setTypeface(robotoRegularTypeface);
                }
                tvOptionD.setText(AppUtils.fromHtmlCompat(text));
            }
        } else {
            llOptionD.setVisibility(View.GONE);
        }

        // Load option e in option E view
        if (!TextUtils.isEmpty(question.getE())) {
            if (question.getE().contains("<img") && wvOptionE != null) {
                tvOptionE.setVisibility(View.GONE);
                wvOptionE.setVisibility(View.VISIBLE);

                String data = "<p>" + buildQuestionHtml(question.getE()) + "</p>";
                wvOptionE.loadDataWithBaseURL("", data, "text/html; charset=utf-8", "UTF-8", "");

                wvOptionE.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return true;
                    }
                });
            } else {
                tvOptionE.setVisibility(View.VISIBLE);
                if (wvOptionE != null) {
                    wvOptionE.setVisibility(View.GONE);
                }
                String text = question.getE().replaceAll("\n", "")
                        .replaceAll("</*p.*?>", "")
                        .replaceAll("</*br.*?>", "")
                        .replaceAll("<sub>", "<sub><small><small>").replaceAll("</sub>", "</small></small></sub>")
                        .replaceAll("<sup>", "<sup><small><small>").replaceAll("</sup>", "</small></small></sup>");
                if (text.contains("<sub>")) {
                    tvOptionE.setTypeface(robotoRegularTypeface);
                }
                tvOptionE.setText(AppUtils.fromHtmlCompat(text));
            }
        } else {
            llOptionE.setVisibility(View.GONE);
        }

        // Single choice is the only type whose taps clear the other rows, grade at once in test
        // mode and post auto-advance.
        final boolean isSingleChoice = isMCQ;

        // These final aliases point to the same views as the locals above, and several names share
        // one view; e.g. llOptionCFinal, llOptionCLayout and llOptionCLayoutFinal1 are all
        // llOptionC, so a change through one alias changes that same row.
        final TextView tvOptionAFinal2 = tvOptionA;
        final TextView tvOptionALabelFinal = tvOptionALabel, tvOptionBLabelFinal = tvOptionBLabel, tvOptionCLabelFinal = tvOptionCLabel, tvOptionDLabelFinal = tvOptionDLabel, tvOptionELabelFinal = tvOptionELabel;
        final LinearLayout llOptionALayoutFinal = llOptionA, llOptionBFinal = llOptionB, llOptionCFinal = llOptionC, llOptionCLayout = llOptionC, llOptionDLayout = llOptionD, llOptionELayout = llOptionE;
        final TextView tvOptionBFinal = tvOptionB, tvOptionCFinal = tvOptionC, tvOptionDFinal = tvOptionD, tvOptionEFinal = tvOptionE;
        final Question finalQuestion = question;

        final TextView tvMarkFinal = tvMark;

        final LinearLayout llOptionALayout = llOptionA;
        final LinearLayout llOptionBLayout = llOptionB;
        // For single choice, a tap first clears all answers and resets the other four rows to
        // regular and deselected, then toggles this row: a selected row is unmarked and reset, an
        // unselected one is marked and bolded. Tapping the already selected A in single choice
        // therefore leaves nothing chosen.
        llOptionA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSingleChoice) {
                    finalQuestion.clearAnswers();
                    tvOptionBFinal.setTypeface(getAnswerRegularTypeface(finalQuestion.getB()));
                    tvOptionBLabelFinal.setTypeface(regularTypeface);
                    llOptionBLayout.setSelected(false);

                    tvOptionCFinal.setTypeface(getAnswerRegularTypeface(finalQuestion.getC()));
                    tvOptionCLabelFinal.setTypeface(regularTypeface);
                    llOptionCLayout.setSelected(false);

                    tvOptionDFinal.setTypeface(getAnswerRegularTypeface(finalQuestion.getD()));
                    tvOptionDLabelFinal.setTypeface(regularTypeface);
                    llOptionDLayout.setSelected(false);

                    tvOptionEFinal.setTypeface(getAnswerRegularTypeface(finalQuestion.getE()));
                    tvOptionELabelFinal.setTypeface(regularTypeface);
                    llOptionELayout.setSelected(false);
                }

                if (llOptionALayout.isSelected()) {
                    finalQuestion.unMarkAnswer("A");
                    tvOptionAFinal.setTypeface(getAnswerRegularTypeface(finalQuestion.getA()));
                    tvOptionALabelFinal.setTypeface(regularTypeface);
                    llOptionALayout.setBackgroundResource(selectorBackgroundRes);
                    llOptionALayout.setSelected(false);
                } else {
                    finalQuestion.markAnswer("A");
                    tvOptionAFinal.setTypeface(getAnswerBoldTypeface(finalQuestion.getA()));
                    tvOptionALabelFinal.setTypeface(boldTypeface);
                    llOptionALayout.setSelected(true);
                    // performClick runs the check listener at once, which grades, sets state 5 or
                    // 55 and removes every row's click listener. So in test mode a wrong answer
                    // reaches state 55 and skips auto-advance, while a correct one advances after
                    // 1500 ms.
                    if (isSingleChoice && testMode) {
                        btnCheck.performClick();
                    }
                    // Auto advance for single choice questions
                    if (isSingleChoice && navigationListener != null && finalQuestion.getState() != 55) {
                        // The shared task may belong to another page, so removing it first stops a
                        // stale advance from firing after this tap.
                        handler.removeCallbacks(autoAdvanceTask);
                        autoAdvanceTask = pageAdvanceTask[0];
                        handler.postDelayed(autoAdvanceTask, autoAdvanceDelay);
                    }
                }
            }
        });
        final TextView tvOptionBFinal2 = tvOptionB;
        // Same toggle as option A for option B, clearing rows A, C, D and E first when the
        // question is single choice.
        llOptionB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSingleChoice) {
                    finalQuestion.clearAnswers();
                    tvOptionAFinal2.setTypeface(getAnswerRegularTypeface(finalQuestion.getA()));
                    tvOptionALabelFinal.setTypeface(regularTypeface);
                    llOptionALayoutFinal.setSelected(false);

                    tvOptionCFinal.setTypeface(getAnswerRegularTypeface(finalQuestion.getC()));
                    tvOptionCLabelFinal.setTypeface(regularTypeface);
                    llOptionCLayout.setSelected(false);

                    tvOptionDFinal.setTypeface(getAnswerRegularTypeface(finalQuestion.getD()));
                    tvOptionDLabelFinal.setTypeface(regularTypeface);
                    llOptionDLayout.setSelected(false);

                    tvOptionEFinal.setTypeface(getAnswerRegularTypeface(finalQuestion.getE()));
                    tvOptionELabelFinal.setTypeface(regularTypeface);
                    llOptionELayout.setSelected(false);
                }

                if (llOptionBLayout.isSelected()) {
                    finalQuestion.unMarkAnswer("B");
                    tvOptionBFinal2.setTypeface(getAnswerRegularTypeface(finalQuestion.getB()));
                    tvOptionBLabelFinal.setTypeface(regularTypeface);
                    llOptionBLayout.setBackgroundResource(selectorBackgroundRes);
                    tvOptionBFinal2.setTypeface(getAnswerRegularTypeface(finalQuestion.getB()));
                    tvOptionBLabelFinal.setTypeface(regularTypeface);
                    llOptionBLayout.setSelected(false);
                } else {
                    finalQuestion.markAnswer("B");
                    tvOptionBFinal2.setTypeface(getAnswerBoldTypeface(finalQuestion.getB()));
                    tvOptionBLabelFinal.setTypeface(boldTypeface);
                    llOptionBLayout.setSelected(true);
                    if (isSingleChoice && testMode) {
                        btnCheck.performClick();
                    }
                    // Auto advance for single choice questions
                    if (isSingleChoice && navigationListener != null && finalQuestion.getState() != 55) {
                        handler.removeCallbacks(autoAdvanceTask);
                        autoAdvanceTask = pageAdvanceTask[0];
                        handler.postDelayed(autoAdvanceTask, autoAdvanceDelay);
                    }
                }
            }
        });
        final TextView tvCLabelFinal = tvOptionCLabel;
        final TextView tvOptionCFinal2 = tvOptionC;
        // Same toggle for option C, resetting rows A, B, D and E first for single choice.
        llOptionC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSingleChoice) {
                    finalQuestion.clearAnswers();
                    tvOptionAFinal2.setTypeface(getAnswerRegularTypeface(finalQuestion.getA()));
                    tvOptionALabelFinal.setTypeface(regularTypeface);
                    llOptionALayoutFinal.setSelected(false);

                    tvOptionBFinal2.setTypeface(getAnswerRegularTypeface(finalQuestion.getB()));
                    tvOptionBLabelFinal.setTypeface(regularTypeface);
                    llOptionBFinal.setSelected(false);

                    tvOptionDFinal.setTypeface(getAnswerRegularTypeface(finalQuestion.getD()));
                    tvOptionDLabelFinal.setTypeface(regularTypeface);
                    llOptionDLayout.setSelected(false);

                    tvOptionEFinal.setTypeface(getAnswerRegularTypeface(finalQuestion.getE()));
                    tvOptionELabelFinal.setTypeface(regularTypeface);
                    llOptionELayout.setSelected(false);
                }

                if (llOptionCLayout.isSelected()) {
                    finalQuestion.unMarkAnswer("C");
                    tvOptionCFinal2.setTypeface(getAnswerRegularTypeface(finalQuestion.getC()));
                    tvCLabelFinal.setTypeface(regularTypeface);
                    llOptionCLayout.setBackgroundResource(selectorBackgroundRes);
                    llOptionCLayout.setSelected(false);
                } else {
                    finalQuestion.markAnswer("C");
                    tvOptionCFinal2.setTypeface(getAnswerBoldTypeface(finalQuestion.getC()));
                    tvCLabelFinal.setTypeface(boldTypeface);
                    llOptionCLayout.setSelected(true);
                    if (isSingleChoice && testMode) {
                        btnCheck.performClick();
                    }
                    // Auto advance for single choice questions
                    if (isSingleChoice && navigationListener != null && finalQuestion.getState() != 55) {
                        handler.removeCallbacks(autoAdvanceTask);
                        autoAdvanceTask = pageAdvanceTask[0];
                        handler.postDelayed(autoAdvanceTask, autoAdvanceDelay);
                    }
                }
            }
        });
        final TextView tvOptionDFinal2 = tvOptionD;
        final TextView tvDLabelFinal = tvOptionDLabel;
        final LinearLayout llOptionDLayoutFinal = llOptionDLayout;
        final TextView tvOptionCFinal3 = tvOptionC;
        // Same toggle for option D, resetting rows A, B, C and E first for single choice.
        llOptionD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSingleChoice) {
                    finalQuestion.clearAnswers();
                    tvOptionAFinal2.setTypeface(getAnswerRegularTypeface(finalQuestion.getA()));
                    tvOptionALabelFinal.setTypeface(regularTypeface);
                    llOptionALayoutFinal.setSelected(false);

                    tvOptionBFinal2.setTypeface(getAnswerRegularTypeface(finalQuestion.getB()));
                    tvOptionBLabelFinal.setTypeface(regularTypeface);
                    llOptionBFinal.setSelected(false);

                    tvOptionCFinal3.setTypeface(getAnswerRegularTypeface(finalQuestion.getC()));
                    tvCLabelFinal.setTypeface(regularTypeface);
                    llOptionCFinal.setSelected(false);

                    tvOptionEFinal.setTypeface(getAnswerRegularTypeface(finalQuestion.getE()));
                    tvOptionELabelFinal.setTypeface(regularTypeface);
                    llOptionELayout.setSelected(false);
                }

                if (llOptionDLayoutFinal.isSelected()) {
                    finalQuestion.unMarkAnswer("D");
                    tvOptionDFinal2.setTypeface(getAnswerRegularTypeface(finalQuestion.getD()));
                    tvDLabelFinal.setTypeface(regularTypeface);
                    llOptionDLayoutFinal.setBackgroundResource(selectorBackgroundRes);
                    llOptionDLayoutFinal.setSelected(false);
                } else {
                    finalQuestion.markAnswer("D");
                    tvOptionDFinal2.setTypeface(getAnswerBoldTypeface(finalQuestion.getD()));
                    tvDLabelFinal.setTypeface(boldTypeface);
                    llOptionDLayoutFinal.setSelected(true);
                    if (isSingleChoice && testMode) {
                        btnCheck.performClick();
                    }
                    // Auto advance for single choice questions
                    if (isSingleChoice && navigationListener != null && finalQuestion.getState() != 55) {
                        handler.removeCallbacks(autoAdvanceTask);
                        autoAdvanceTask = pageAdvanceTask[0];
                        handler.postDelayed(autoAdvanceTask, autoAdvanceDelay);
                    }
                }
            }
        });
        final TextView tvOptionEFinal2 = tvOptionE;
        final TextView tvELabelFinal = tvOptionELabel;
        final LinearLayout llOptionELayoutFinal = llOptionELayout;
        // Same toggle for option E, resetting rows A to D first for single choice.
        llOptionE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSingleChoice) {
                    finalQuestion.clearAnswers();
                    tvOptionAFinal2.setTypeface(getAnswerRegularTypeface(finalQuestion.getA()));
                    tvOptionALabelFinal.setTypeface(regularTypeface);
                    llOptionALayoutFinal.setSelected(false);

                    tvOptionBFinal2.setTypeface(getAnswerRegularTypeface(finalQuestion.getB()));
                    tvOptionBLabelFinal.setTypeface(regularTypeface);
                    llOptionBFinal.setSelected(false);

                    tvOptionCFinal3.setTypeface(getAnswerRegularTypeface(finalQuestion.getC()));
                    tvCLabelFinal.setTypeface(regularTypeface);
                    llOptionCFinal.setSelected(false);

                    tvOptionDFinal2.setTypeface(getAnswerRegularTypeface(finalQuestion.getD()));
                    tvDLabelFinal.setTypeface(regularTypeface);
                    llOptionDLayoutFinal.setSelected(false);
                }

                if (llOptionELayoutFinal.isSelected()) {
                    finalQuestion.unMarkAnswer("E");
                    tvOptionEFinal2.setTypeface(getAnswerRegularTypeface(finalQuestion.getE()));
                    tvELabelFinal.setTypeface(regularTypeface);
                    llOptionELayoutFinal.setBackgroundResource(selectorBackgroundRes);
                    llOptionELayoutFinal.setSelected(false);
                } else {
                    finalQuestion.markAnswer("E");
                    tvOptionEFinal2.setTypeface(getAnswerBoldTypeface(finalQuestion.getE()));
                    tvELabelFinal.setTypeface(boldTypeface);
                    llOptionELayoutFinal.setSelected(true);
                    if (isSingleChoice && testMode) {
                        btnCheck.performClick();
                    }
                    // Auto advance for single choice questions
                    if (isSingleChoice && navigationListener != null && finalQuestion.getState() != 55) {
                        handler.removeCallbacks(autoAdvanceTask);
                        autoAdvanceTask = pageAdvanceTask[0];
                        handler.postDelayed(autoAdvanceTask, autoAdvanceDelay);
                    }
                }
            }
        });

        final Question finalQuestion2 = question;
        final EditText etAnswerFinal = etAnswer;
        // Every edit stores the full text as the answer; clearing the field restores the white
        // background, undoing any green or red grade border, and clears the stored answer. The
        // restore step's setText later in this method also passes through here.
        etAnswerFinal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() != 0) {
                    finalQuestion2.editTextAnswer(editable.toString());
                } else {
                    etAnswerFinal.setBackgroundResource(R.color.white);
                    finalQuestion2.clearAnswers();
                }
            }
        });

        final LatoBoldText btnMarkFinal = btnMark;
        // Toggles review marking by the button's current label: a case-insensitive "Mark for
        // review" marks, an exact "Marked" unmarks. A label matching neither leaves state and UI
        // as they were, yet the request below still goes out with selectedValue 1.
        btnMarkFinal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analytics.logEvent("TestScr_mark_for_review", null);
                int selectedValue = 1;
                if (btnMarkFinal.getText().toString().equalsIgnoreCase("Mark for review")) {
                    // An answered question becomes 999 and an unanswered one 9999, while a graded
                    // one keeps 5 or 55. Unmarking maps 999 and 9999 back to 99 and 9.
                    if (finalQuestion2.getState() != 5 && finalQuestion2.getState() != 55) {
                        if (!finalQuestion2.getAnswerString().isEmpty())
                            finalQuestion2.setState(999);
                        else
                            finalQuestion2.setState(9999);
                    }
                    tvMarkFinal.setText(R.string.marked);
                    btnMarkFinal.setText(R.string.marked);
                    tvMarkFinal.setTextColor(ContextCompat.getColor(activity, R.color.orange_new));
                    btnMarkFinal.setTextColor(ContextCompat.getColor(activity, R.color.orange_new));
                    tvMarkFinal.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_mark_question_20dp, 0, 0);
                    btnMarkFinal.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_mark_question, 0, 0, 0);
                    Toast.makeText(activity, "Question Marked for Reviewing Later", Toast.LENGTH_LONG).show();
                    selectedValue = 1;
                } else if (btnMarkFinal.getText().equals("Marked")) {
                    // Only 999 and 9999 change on unmark; a graded 5 or 55 keeps its state, and
                    // only the label and icons revert.
                    if (finalQuestion2.getState() == 999)
                        finalQuestion2.setState(99);
                    else if (finalQuestion2.getState() == 9999)
                        finalQuestion2.setState(9);
                    tvMarkFinal.setText(R.string.mark_for_review);
                    btnMarkFinal.setText(R.string.mark_for_review);
                    tvMarkFinal.setTextColor(ContextCompat.getColor(activity, R.color.darkest_blue_new));
                    btnMarkFinal.setTextColor(ContextCompat.getColor(activity, R.color.darkest_blue_new));
                    tvMarkFinal.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_bookmark_blue, 0, 0);
                    btnMarkFinal.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    selectedValue = 0;
                }
                // selectedValue is 1 for mark and 0 for unmark; both callbacks are empty, so the
                // local state and label stay as set even if the request fails.
                CommonParams commonParams = new CommonParams.Builder()
                        .add("quizid", quizId)
                        .add("QuestionId", finalQuestion2.getId())
                        .add("selectedValue", selectedValue)
                        .add("token", userSession.getToken())
                        .add("apiKey", "YOUR_API_KEY")
                        .build();
                RestClient.getNewApiInterface().markForReview(commonParams.getMap())
                        .enqueue(new ResponseResolver<StatusMessage>(activity, "Test_OneTime_SaveQuestionsAnswerMarkForReview", commonParams.toString()) {
                            @Override
                            public void success(StatusMessage statusMessage) {

                            }

                            @Override
                            public void failure(APIError error) {

                            }
                        });
            }
        });

        // The card delegates to the button so both share one toggle and the same label checks.
        cvMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnMarkFinal.performClick();
            }
        });

        // Asks the server to open a forum discussion for this question. A blocked reply whose
        // message contains "href" shows a dialog linking to the existing post, other blocked
        // replies show the message, and a reply with a forum id offers to open that thread;
        // failures are ignored.
        cvDiscuss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonParams commonParams = new CommonParams.Builder()
                        .add("token", userSession.getToken())
                        .add("apiKey", "YOUR_API_KEY")
                        .add("QuizId", quizId)
                        .add("QuestionId", finalQuestion2.getId())
                        .build();
                RestClient.getNewApiInterface().discussQuestion(commonParams.getMap())
                        .enqueue(new ResponseResolver<StatusMessage>(activity, true, true, "Forum_DiscussQuestion", commonParams.toString()) {
                            @Override
                            public void success(StatusMessage statusMessage) {
                                if (statusMessage.isBlocked()) {
                                    String answerText = statusMessage.getMessage();
                                    if (!TextUtils.isEmpty(answerText) && answerText.contains("href")) {
                                        View view = View.inflate(activity, R.layout.dialog_question_already_posted, null);
                                        FrameLayout cvViewQuestion = view.findViewById(R.id.cvViewQuestion);
                                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                        builder.setView(view);
                                        builder.setCancelable(true);
                                        AlertDialog dialog = builder.create();
                                        cvViewQuestion.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                try {
                                                    dialog.dismiss();
                                                    AppUtils.openHtmlLink(answerText, activity);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    Toast.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                        // Showing a dialog on a finishing or destroyed activity
                                        // throws a window token error, so the show is skipped then
                                        // and any other error is logged.
                                        try {
                                            if (!activity.isFinishing() && !activity.isDestroyed())
                                                dialog.show();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        CommonDialog commonDialog = CommonDialog.getInstance(activity);
                                        commonDialog.showDialog(null, statusMessage.getMessage(), "OK", true, new CommonDialog.DialogCallback() {
                                            @Override public void onPositiveClick() {
                                            }
                                        });
                                    }
                                } else if (!TextUtils.isEmpty(statusMessage.getForumId())) {
                                    CommonDialog2 commonDialog2 = CommonDialog2.getInstance(activity);
                                    commonDialog2.showDialog(null, activity.getString(R.string.discuss_test_que_success), activity.getString(R.string.view), activity.getString(R.string.cancel), false, new CommonDialog2.CommonDialogCallback() {
                                        @Override
                                        public void onPositiveClick() {
                                            Bundle extras = new Bundle();
                                            extras.putString("forum_id", statusMessage.getForumId());
                                            extras.putBoolean("OpenAnswerDialog", false);
                                            extras.putBoolean("ShareQuestionDialog", true);
                                            Intent intent = new Intent(activity, QuestionActivity.class);
                                            intent.putExtras(extras);
                                            // The reorder-to-front flag is added only when
                                            // REORDER_TASKS is granted, so an existing question
                                            // screen is brought forward instead of a new one.
                                            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.REORDER_TASKS)
                                                    == PackageManager.PERMISSION_GRANTED) {
                                                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                            }
                                            activity.startActivity(intent);

                                            AppUtils.logQuesClick(activity, TestActivity.class.getSimpleName());
                                        }

                                        @Override
                                        public void onNegativeClick() {
                                        }
                                    });
                                }
                            }

                            @Override
                            public void failure(APIError error) {

                            }
                        });
            }
        });

        // The card delegates to the report button so both open the same dialog.
        cvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnReport.performClick();
            }
        });

        final LinearLayout llOneTimeButtonLayoutFinal = llOneTimeButtonLayout;
        final LatoBoldText btnCheckFinal = btnCheck;
        final LinearLayout llPracticeButtonLayoutFinal = llPracticeButtonLayout;
        final LinearLayout llAnswerFinal = llAnswer;
        final EditText etAnswerFinal2 = etAnswer;
        final TextView tvElabelFianl = tvOptionELabel;
        final TextView tvSolutionFinal = tvSolution;
        final WebView wvSolutionFinal = wvSolution;
        final LinearLayout llSolutionFinal = llSolution;
        final TextView tvDifficultyLevelFinal = tvDifficultyLevel;
        final LinearLayout llOptionAFinal1 = llOptionA;
        final TextView tvOptionDLabel1 = tvOptionDLabel;
        final TextView tvOptionBLabel1 = tvOptionBLabel;
        final LinearLayout llOptionDLayoutFinal1 = llOptionDLayout;
        final LinearLayout llOptionCLayoutFinal1 = llOptionCLayout;
        final LinearLayout llOptionELayoutFinal1 = llOptionELayout;
        final TextView tvCCLabel1 = tvOptionCLabel;
        final LinearLayout llOptionBLayout1 = llOptionB;

        // Grades the current answer: with no answer nothing happens. Otherwise the check button
        // hides, the practice buttons show, the answer panel shows for non-single-choice types,
        // and the listener hears onQuestionStateChanged before grading, so it sees the state from
        // before this check.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userAnswerString = finalQuestion2.getAnswerString();
                if (TextUtils.isEmpty(userAnswerString)) {
                    return;
                }
                btnCheckFinal.setVisibility(View.GONE);
                llPracticeButtonLayoutFinal.setVisibility(View.VISIBLE);
                llOneTimeButtonLayoutFinal.setVisibility(View.GONE);
                if (questionType != 1) {
                    llAnswerFinal.setVisibility(View.VISIBLE);
                }
                if (navigationListener != null) {
                    navigationListener.onQuestionStateChanged();
                }
                // Each case sets the score on every check but changes the state only if it is not
                // already 5 or 55, so re-grading a restored page keeps the first result and shows
                // no second toast.
                switch (questionType) {
                    case 1:
                        int color;
                        int background;
                        background = R.drawable.green_border;
                        color = greenColor;
                        boolean isWrong = false;
                        // Match ignores case. Example: marks "4", negative "1", chosen "B", key
                        // "b" gives score 4.0 and state 5; choosing "C" gives -1.0 and state 55.
                        // The marks text must parse as a number, as it is not defaulted like the
                        // penalty.
                        if (userAnswerString.equalsIgnoreCase(finalQuestion2.getAnswer())) {
                            color = greenColor;
                            if (finalQuestion2.getState() != 5 && finalQuestion2.getState() != 55) {
                                finalQuestion2.setState(5);
                                showPracticeToast(finalQuestion2);
                            }
                            finalQuestion2.setScore(Double.parseDouble(finalQuestion2.getMarks()));
                        } else {
                            color = redColor;
                            background = R.drawable.button_rounded_corner_red;
                            isWrong = true;
                            finalQuestion2.setScore(0 - parsePenalty(finalQuestion2.getNegative()));
                            if (finalQuestion2.getState() != 5 && finalQuestion2.getState() != 55) {
                                finalQuestion2.setState(55);
                                showIncorrectToast(finalQuestion2);
                            }
                        }
                        // A single-choice answer holds one letter, so one block runs, painting
                        // that row green or red and resetting the other four to the selector
                        // background.
                        if (userAnswerString.contains("A")) {
                            llOptionAFinal1.setBackgroundResource(background);
                            tvOptionAFinal2.setTypeface(getAnswerBoldTypeface(finalQuestion2.getA()));
                            tvOptionAFinal2.setTextColor(color);
                            tvOptionALabelFinal.setTypeface(boldTypeface);
                            tvOptionALabelFinal.setTextColor(color);
                            llOptionALayoutFinal.setSelected(true);
                            llOptionBLayout1.setBackgroundResource(selectorBackgroundRes);
                            llOptionCLayoutFinal1.setBackgroundResource(selectorBackgroundRes);
                            llOptionDLayoutFinal1.setBackgroundResource(selectorBackgroundRes);
                            llOptionELayoutFinal1.setBackgroundResource(selectorBackgroundRes);
                            llOptionBLayout1.setSelected(false);
                            llOptionCLayoutFinal1.setSelected(false);
                            llOptionDLayoutFinal1.setSelected(false);
                            llOptionELayoutFinal1.setSelected(false);
                        }
                        if (userAnswerString.contains("B")) {
                            llOptionBLayout1.setBackgroundResource(background);
                            tvOptionBFinal2.setTypeface(getAnswerBoldTypeface(finalQuestion2.getB()));
                            tvOptionBFinal2.setTextColor(color);
                            tvOptionBLabel1.setTypeface(boldTypeface);
                            tvOptionBLabel1.setTextColor(color);
                            llOptionBLayout1.setSelected(true);
                            llOptionAFinal1.setBackgroundResource(selectorBackgroundRes);
                            llOptionCLayoutFinal1.setBackgroundResource(selectorBackgroundRes);
                            llOptionDLayoutFinal1.setBackgroundResource(selectorBackgroundRes);
                            llOptionELayoutFinal1.setBackgroundResource(selectorBackgroundRes);
                            llOptionAFinal1.setSelected(false);
                            llOptionCLayoutFinal1.setSelected(false);
                            llOptionDLayoutFinal1.setSelected(false);
                            llOptionELayoutFinal1.setSelected(false);
                        }
                        if (userAnswerString.contains("C")) {
                            llOptionCLayoutFinal1.setBackgroundResource(background);
                            tvOptionCFinal2.setTypeface(getAnswerBoldTypeface(finalQuestion2.getC()));
                            tvOptionCFinal2.setTextColor(color);
                            tvCCLabel1.setTypeface(boldTypeface);
                            tvCCLabel1.setTextColor(color);
                            llOptionCLayoutFinal1.setSelected(true);
                            llOptionAFinal1.setBackgroundResource(selectorBackgroundRes);
                            llOptionBLayout1.setBackgroundResource(selectorBackgroundRes);
                            llOptionDLayoutFinal1.setBackgroundResource(selectorBackgroundRes);
                            llOptionELayoutFinal1.setBackgroundResource(selectorBackgroundRes);
                            llOptionAFinal1.setSelected(false);
                            llOptionBLayout1.setSelected(false);
                            llOptionDLayoutFinal1.setSelected(false);
                            llOptionELayoutFinal1.setSelected(false);
                        }
                        if (userAnswerString.contains("D")) {
                            llOptionDLayoutFinal1.setBackgroundResource(background);
                            tvOptionDFinal2.setTypeface(getAnswerBoldTypeface(finalQuestion2.getD()));
                            tvOptionDFinal2.setTextColor(color);
                            tvOptionDLabel1.setTypeface(boldTypeface);
                            tvOptionDLabel1.setTextColor(color);
                            llOptionDLayoutFinal1.setSelected(true);
                            llOptionAFinal1.setBackgroundResource(selectorBackgroundRes);
                            llOptionBLayout1.setBackgroundResource(selectorBackgroundRes);
                            llOptionCLayoutFinal1.setBackgroundResource(selectorBackgroundRes);
                            llOptionELayoutFinal1.setBackgroundResource(selectorBackgroundRes);
                            llOptionAFinal1.setSelected(false);
                            llOptionBLayout1.setSelected(false);
                            llOptionCLayoutFinal1.setSelected(false);
                            llOptionELayoutFinal1.setSelected(false);
                        }
                        if (userAnswerString.contains("E")) {
                            llOptionELayoutFinal1.setBackgroundResource(background);
                            tvOptionEFinal2.setTypeface(getAnswerBoldTypeface(finalQuestion2.getE()));
                            tvOptionEFinal2.setTextColor(color);
                            tvOptionELabelFinal.setTypeface(boldTypeface);
                            tvElabelFianl.setTextColor(color);
                            llOptionELayoutFinal1.setSelected(true);
                            llOptionAFinal1.setBackgroundResource(selectorBackgroundRes);
                            llOptionBLayout1.setBackgroundResource(selectorBackgroundRes);
                            llOptionCLayoutFinal1.setBackgroundResource(selectorBackgroundRes);
                            llOptionDLayoutFinal1.setBackgroundResource(selectorBackgroundRes);
                            llOptionAFinal1.setSelected(false);
                            llOptionBLayout1.setSelected(false);
                            llOptionCLayoutFinal1.setSelected(false);
                            llOptionDLayoutFinal1.setSelected(false);
                        }

                        // After a wrong pick the key's option rows are painted green too, matching
                        // letters in either case, so the user sees both the wrong choice and the
                        // right one.
                        if (isWrong) {
                            String correctAnswer = finalQuestion2.getAnswer();
                            if (correctAnswer.contains("A") || correctAnswer.contains("a")) {
                                llOptionAFinal1.setBackgroundResource(R.drawable.green_border);
                                tvOptionAFinal2.setTypeface(getAnswerBoldTypeface(finalQuestion2.getA()));
                                tvOptionAFinal2.setTextColor(greenColor);
                                tvOptionALabelFinal.setTypeface(boldTypeface);
                                tvOptionALabelFinal.setTextColor(greenColor);
                                llOptionALayoutFinal.setSelected(true);
                            }
                            if (correctAnswer.contains("B") || correctAnswer.contains("b")) {
                                llOptionBLayout1.setBackgroundResource(R.drawable.green_border);
                                tvOptionBFinal2.setTypeface(getAnswerBoldTypeface(finalQuestion2.getB()));
                                tvOptionBFinal2.setTextColor(greenColor);
                                tvOptionBLabel1.setTypeface(boldTypeface);
                                tvOptionBLabel1.setTextColor(greenColor);
                                llOptionBLayout1.setSelected(true);
                            }
                            if (correctAnswer.contains("C") || correctAnswer.contains("c")) {
                                llOptionCLayoutFinal1.setBackgroundResource(R.drawable.green_border);
                                tvOptionCFinal2.setTypeface(getAnswerBoldTypeface(finalQuestion2.getC()));
                                tvOptionCFinal2.setTextColor(greenColor);
                                tvCCLabel1.setTypeface(boldTypeface);
                                tvCCLabel1.setTextColor(greenColor);
                                llOptionCLayoutFinal1.setSelected(true);
                            }
                            if (correctAnswer.contains("D") || correctAnswer.contains("d")) {
                                llOptionDLayoutFinal1.setBackgroundResource(R.drawable.green_border);
                                tvOptionDFinal2.setTypeface(getAnswerBoldTypeface(finalQuestion2.getD()));
                                tvOptionDFinal2.setTextColor(greenColor);
                                tvOptionDLabel1.setTypeface(boldTypeface);
                                tvOptionDLabel1.setTextColor(greenColor);
                                llOptionDLayoutFinal1.setSelected(true);
                            }
                            if (correctAnswer.contains("E") || correctAnswer.contains("e")) {
                                llOptionELayoutFinal1.setBackgroundResource(R.drawable.green_border);
                                tvOptionEFinal2.setTypeface(getAnswerBoldTypeface(finalQuestion2.getE()));
                                tvOptionEFinal2.setTextColor(greenColor);
                                tvOptionELabelFinal.setTypeface(boldTypeface);
                                tvElabelFianl.setTextColor(greenColor);
                                llOptionELayoutFinal1.setSelected(true);
                            }
                        }

                        // Removing the row listeners locks the answer: later taps on this page
                        // change nothing until the page is rebuilt.
                        llOptionAFinal1.setOnClickListener(null);
                        llOptionBLayout1.setOnClickListener(null);
                        llOptionCLayoutFinal1.setOnClickListener(null);
                        llOptionDLayoutFinal1.setOnClickListener(null);
                        llOptionELayoutFinal1.setOnClickListener(null);
                        break;
                    case 2:
                        // The whole answer string must equal the key, ignoring case: "AC" against
                        // "ac" passes, "AC" against "CA" or "A" fails. Every chosen row gets the
                        // same single colour, and the correct options are not shown separately.
                        if (userAnswerString.equalsIgnoreCase(finalQuestion2.getAnswer())) {
                            finalQuestion2.setScore(Double.parseDouble(finalQuestion2.getMarks()));
                            color = greenColor;
                            if (finalQuestion2.getState() != 5 && finalQuestion2.getState() != 55) {
                                finalQuestion2.setState(5);
                                showPracticeToast(finalQuestion2);
                            }
                            background = R.drawable.green_border;
                        } else {
                            finalQuestion2.setScore(0 - parsePenalty(finalQuestion2.getNegative()));
                            color = redColor;
                            if (finalQuestion2.getState() != 5 && finalQuestion2.getState() != 55) {
                                finalQuestion2.setState(55);
                                showIncorrectToast(finalQuestion2);
                            }
                            background = R.drawable.button_rounded_corner_red;
                        }
                        if (userAnswerString.contains("A") || userAnswerString.contains("a")) {
                            llOptionAFinal1.setBackgroundResource(background);
                            tvOptionAFinal2.setTypeface(getAnswerBoldTypeface(finalQuestion2.getA()));
                            tvOptionAFinal2.setTextColor(color);
                            tvOptionALabelFinal.setTypeface(boldTypeface);
                            tvOptionALabelFinal.setTextColor(color);
                            llOptionALayoutFinal.setSelected(true);
                        }
                        if (userAnswerString.contains("B") || userAnswerString.contains("b")) {
                            llOptionBLayout1.setBackgroundResource(background);
                            tvOptionBFinal2.setTypeface(getAnswerBoldTypeface(finalQuestion2.getB()));
                            tvOptionBFinal2.setTextColor(color);
                            tvOptionBLabel1.setTypeface(boldTypeface);
                            tvOptionBLabel1.setTextColor(color);
                            llOptionBLayout1.setSelected(true);
                        }
                        if (userAnswerString.contains("C") || userAnswerString.contains("c")) {
                            llOptionCLayoutFinal1.setBackgroundResource(background);
                            tvOptionCFinal2.setTypeface(getAnswerBoldTypeface(finalQuestion2.getC()));
                            tvOptionCFinal2.setTextColor(color);
                            tvCCLabel1.setTypeface(boldTypeface);
                            tvCCLabel1.setTextColor(color);
                            llOptionCLayoutFinal1.setSelected(true);
                        }
                        if (userAnswerString.contains("D") || userAnswerString.contains("d")) {
                            llOptionDLayoutFinal1.setBackgroundResource(background);
                            tvOptionDFinal2.setTypeface(getAnswerBoldTypeface(finalQuestion2.getD()));
                            tvOptionDFinal2.setTextColor(color);
                            tvOptionDLabel1.setTypeface(boldTypeface);
                            tvOptionDLabel1.setTextColor(color);
                            llOptionDLayoutFinal1.setSelected(true);
                        }
                        if (userAnswerString.contains("E") || userAnswerString.contains("e")) {
                            llOptionELayoutFinal1.setBackgroundResource(background);
                            tvOptionEFinal2.setTypeface(getAnswerBoldTypeface(finalQuestion2.getE()));
                            tvOptionEFinal2.setTextColor(color);
                            tvOptionELabelFinal.setTypeface(boldTypeface);
                            tvElabelFianl.setTextColor(color);
                            llOptionELayoutFinal1.setSelected(true);
                        }

                        llOptionAFinal1.setOnClickListener(null);
                        llOptionBLayout1.setOnClickListener(null);
                        llOptionCLayoutFinal1.setOnClickListener(null);
                        llOptionDLayoutFinal1.setOnClickListener(null);
                        llOptionELayoutFinal1.setOnClickListener(null);
                        break;
                    case 3:
                        // Typed text is compared with the key ignoring case but not spaces, so
                        // "paris" matches "Paris" while "Paris " does not; the field is then
                        // disabled to lock the answer.
                        if (userAnswerString.equalsIgnoreCase(finalQuestion2.getAnswer())) {
                            background = R.drawable.green_border;
                            finalQuestion2.setScore(Double.parseDouble(finalQuestion2.getMarks()));
                            if (finalQuestion2.getState() != 5 && finalQuestion2.getState() != 55) {
                                finalQuestion2.setState(5);
                                showPracticeToast(finalQuestion2);
                            }
                        } else {
                            background = R.drawable.button_rounded_corner_red;
                            finalQuestion2.setScore(0 - parsePenalty(finalQuestion2.getNegative()));
                            if (finalQuestion2.getState() != 5 && finalQuestion2.getState() != 55) {
                                finalQuestion2.setState(55);
                                showIncorrectToast(finalQuestion2);
                            }
                        }
                        etAnswerFinal2.setBackgroundResource(background);
                        etAnswerFinal2.setEnabled(false);
                        etAnswerFinal2.setFocusable(false);
                        break;
                    case 4:
                        double answerD;
                        double userAnswerD;
                        // Both sides fall back to 0 when AppUtils.isNumeric rejects them, then
                        // compare as doubles: "2.50" matches "2.5", and a key of 0 matches any
                        // input that is not numeric.
                        answerD = AppUtils.isNumeric(finalQuestion2.getAnswer()) ? Double.parseDouble(finalQuestion2.getAnswer()) : 0D;
                        userAnswerD = AppUtils.isNumeric(userAnswerString) ? Double.parseDouble(userAnswerString) : 0D;
                        if (userAnswerD == answerD) {
                            background = R.drawable.green_border;
                            finalQuestion2.setScore(Double.parseDouble(finalQuestion2.getMarks()));
                            if (finalQuestion2.getState() != 5 && finalQuestion2.getState() != 55) {
                                finalQuestion2.setState(5);
                                showPracticeToast(finalQuestion2);
                            }
                        } else {
                            background = R.drawable.button_rounded_corner_red;
                            finalQuestion2.setScore(0 - parsePenalty(finalQuestion2.getNegative()));
                            if (finalQuestion2.getState() != 5 && finalQuestion2.getState() != 55) {
                                finalQuestion2.setState(55);
                                showIncorrectToast(finalQuestion2);
                            }
                        }
                        etAnswerFinal2.setBackgroundResource(background);
                        etAnswerFinal2.setEnabled(false);
                        etAnswerFinal2.setFocusable(false);
                        break;
                    case 5:
                        // The key is "start,end" and both bounds count as inside. Example: key
                        // "1.5,2.5" accepts 1.5, 2 and 2.5 but rejects 2.6; with no second value
                        // the end is 0.
                        String[] answerWords = finalQuestion2.getAnswer().split(",");
                        double answerStart = AppUtils.isNumeric(answerWords[0]) ? Double.parseDouble(answerWords[0]) : 0D;
                        double answerEnd = answerWords.length > 1 && AppUtils.isNumeric(answerWords[1]) ? Double.parseDouble(answerWords[1]) : 0D;
                        double userAnswer = AppUtils.isNumeric(userAnswerString) ? Double.parseDouble(userAnswerString) : 0D;

                        if (answerStart <= userAnswer && answerEnd >= userAnswer) {
                            background = R.drawable.green_border;
                            finalQuestion2.setScore(Double.parseDouble(finalQuestion2.getMarks()));
                            if (finalQuestion2.getState() != 5 && finalQuestion2.getState() != 55) {
                                finalQuestion2.setState(5);
                                showPracticeToast(finalQuestion2);
                            }
                        } else {
                            background = R.drawable.button_rounded_corner_red;
                            finalQuestion2.setScore(0 - parsePenalty(finalQuestion2.getNegative()));
                            if (finalQuestion2.getState() != 5 && finalQuestion2.getState() != 55) {
                                finalQuestion2.setState(55);
                                showIncorrectToast(finalQuestion2);
                            }
                        }
                        etAnswerFinal2.setBackgroundResource(background);
                        etAnswerFinal2.setEnabled(false);
                        etAnswerFinal2.setFocusable(false);
                        break;
                }

                // Solution images get a 100% max width; the WebView shows the solution as a full
                // page, and the fallback layout shows it as spans in the TextView.
                if (!TextUtils.isEmpty(finalQuestion2.getSol())) {
                    llSolutionFinal.setVisibility(View.VISIBLE);
                    String htmlText = finalQuestion2.getSol().replace("<img ", "<img style=\"max-width: 100%\" ").replaceAll("\"", "\"");
                    if (wvSolutionFinal != null) {
                        String data = buildQuestionHtml(htmlText);
                        wvSolutionFinal.loadDataWithBaseURL("", data, "text/html; charset=utf-8", "UTF-8", "");
                        wvSolutionFinal.setVisibility(View.VISIBLE);
                    } else {
                        tvSolutionFinal.setText(AppUtils.fromHtmlCompat(htmlText));
                        tvSolutionFinal.setVisibility(View.VISIBLE);
                    }
                } else {
                    llSolutionFinal.setVisibility(View.GONE);
                }

                // Difficulty shows only in test mode and for a nonzero level; levels 1, 2 and 3
                // get icons, and any other nonzero level shows its label with no icon set.
                if (testMode && finalQuestion2.getQuestionDifficultyLevel() != 0) {
                    tvDifficultyLevelFinal.setVisibility(View.VISIBLE);
                    tvDifficultyLevelFinal.setText(AppUtils.getDifficultyLabel(finalQuestion2.getQuestionDifficultyLevel()));
                    switch (finalQuestion2.getQuestionDifficultyLevel()) {
                        case 1:
                            tvDifficultyLevelFinal.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_level_easy, 0, 0, 0);
                            break;
                        case 2:
                            tvDifficultyLevelFinal.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_level_medium, 0, 0, 0);
                            break;
                        case 3:
                            tvDifficultyLevelFinal.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_level_hard, 0, 0, 0);
                            break;
                    }
                } else {
                    tvDifficultyLevelFinal.setVisibility(View.GONE);
                }
            }
        };

        final Question finalQuestion1 = question;
        btnCheckFinal.setOnClickListener(onClickListener);
        // Opens a report dialog: empty input gives a hint toast, otherwise the dialog closes and
        // the report is sent. A reply other than status 200 shows its message, and pressing OK
        // reopens the report dialog so the user can try again.
        btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analytics.logEvent("TestScr_report_ques_btn_click", null);
                DialogReportQuizQuestionBinding binding = DialogReportQuizQuestionBinding.inflate(activity.getLayoutInflater());
                AlertDialog.Builder builder = new MaterialAlertDialogBuilder(activity, R.style.MyRounded_MaterialComponents_MaterialAlertDialog).setView(binding.getRoot());
                AlertDialog alertDialog = builder.create();
                binding.tvReport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String errorMsg = binding.etUserInput.getText().toString().trim();
                        if (!TextUtils.isEmpty(errorMsg)) {
                            alertDialog.dismiss();
                            CommonParams commonParams = new CommonParams.Builder()
                                    .add("token", userSession.getToken())
                                    .add("apiKey", "YOUR_API_KEY")
                                    .add("QuestionId", finalQuestion1.getId())
                                    .add("ErrorMessage", errorMsg)
                                    .build();
                            RestClient.getNewApiInterface().reportQuestion(commonParams.getMap())
                                    .enqueue(new ResponseResolver<StatusMessage>(activity, true, true, "Test_ReportQuestion", commonParams.toString()) {
                                        @Override
                                        public void success(StatusMessage statusMessage) {
                                            if (statusMessage.getStatus() == 200) {
                                                Toast.makeText(activity, "Thank you for reporting. \nWe will be asking the teacher to check this again in the next 7 days.", Toast.LENGTH_LONG).show();
                                            } else {
                                                String title = !TextUtils.isEmpty(statusMessage.getHeaderText()) ? statusMessage.getHeaderText() : activity.getString(R.string.error);
                                                CommonDialog commonDialog = CommonDialog.getInstance(activity);
                                                commonDialog.showDialog(title, statusMessage.getMessage(),activity.getString(R.string.okay), false, new CommonDialog.DialogCallback() {
                                                    @Override public void onPositiveClick() {
                                                        btnReport.performClick();
                                                    }
                                                });
                                            }
                                        }

                                        @Override
                                        public void failure(APIError error) {

                                        }
                                    });
                        } else {
                            Toast.makeText(activity, "Please give some explanation", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                binding.tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
                try {
                    if (!activity.isFinishing() && !activity.isDestroyed())
                        alertDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Restores an earlier choice from the current answer string, selecting rows whose letters
        // appear in either case; typed answers fill the field with the cursor at the end. In test
        // mode the check runs at once, so revisited pages show their result.
        if (!TextUtils.isEmpty(finalQuestion2.getAnswerString())) {
            String userAnswerString1 = finalQuestion2.getAnswerString();
            if (userAnswerString1.contains("A") || userAnswerString1.contains("a")) {
                tvOptionA.setTypeface(getAnswerBoldTypeface(finalQuestion2.getA()));
                tvOptionALabelFinal.setTypeface(boldTypeface);
                llOptionALayout.setSelected(true);
            }
            if (userAnswerString1.contains("B") || userAnswerString1.contains("b")) {
                tvOptionB.setTypeface(getAnswerBoldTypeface(finalQuestion2.getB()));
                tvOptionBLabelFinal.setTypeface(boldTypeface);
                llOptionBLayout.setSelected(true);
            }
            if (userAnswerString1.contains("C") || userAnswerString1.contains("c")) {
                tvOptionC.setTypeface(getAnswerBoldTypeface(finalQuestion2.getC()));
                tvCLabelFinal.setTypeface(boldTypeface);
                llOptionCLayout.setSelected(true);
            }
            if (userAnswerString1.contains("D") || userAnswerString1.contains("d")) {
                tvOptionD.setTypeface(getAnswerBoldTypeface(finalQuestion2.getD()));
                tvDLabelFinal.setTypeface(boldTypeface);
                llOptionDLayout.setSelected(true);
            }
            if (userAnswerString1.contains("E") || userAnswerString1.contains("e")) {
                tvOptionE.setTypeface(getAnswerBoldTypeface(finalQuestion2.getE()));
                tvELabelFinal.setTypeface(boldTypeface);
                llOptionELayout.setSelected(true);
            }
            // For typed types the letter checks above also run, but they act on the hidden options
            // layout; only the field content is visible.
            if (!userAnswerString1.trim().isEmpty() && questionType >= 3) {
                etAnswer.setText(userAnswerString1);
                etAnswer.setSelection(userAnswerString1.length());
            }
            if (testMode) {
                btnCheckFinal.performClick();
            }

        } else {
            // With no current answer, a stored user answer other than "n" or "N" is shown instead,
            // and a typed field is locked since that answer was already given.
            if (!TextUtils.isEmpty(finalQuestion2.getUserAnswer())) {
                String userAnswerString = finalQuestion2.getUserAnswer();
                if (userAnswerString != null && !userAnswerString.equalsIgnoreCase("n")) {
                    if (userAnswerString.contains("A") || userAnswerString.contains("a")) {
                        tvOptionAFinal2.setTypeface(getAnswerBoldTypeface(finalQuestion2.getA()));
                        tvOptionALabelFinal.setTypeface(boldTypeface);
                        llOptionALayoutFinal.setSelected(true);
                    }
                    if (userAnswerString.contains("B") || userAnswerString.contains("b")) {
                        tvOptionBFinal2.setTypeface(getAnswerBoldTypeface(finalQuestion2.getB()));
                        tvOptionBLabelFinal.setTypeface(boldTypeface);
                        llOptionBFinal.setSelected(true);
                    }
                    if (userAnswerString.contains("C") || userAnswerString.contains("c")) {
                        tvOptionC.setTypeface(getAnswerBoldTypeface(finalQuestion2.getC()));
                        tvCLabelFinal.setTypeface(boldTypeface);
                        llOptionCFinal.setSelected(true);
                    }
                    if (userAnswerString.contains("D") || userAnswerString.contains("d")) {
                        tvOptionDFinal2.setTypeface(getAnswerBoldTypeface(finalQuestion2.getD()));
                        tvDLabelFinal.setTypeface(boldTypeface);
                        llOptionDLayoutFinal.setSelected(true);
                    }
                    if (userAnswerString.contains("E") || userAnswerString.contains("e")) {
                        tvOptionEFinal2.setTypeface(getAnswerBoldTypeface(finalQuestion2.getE()));
                        tvELabelFinal.setTypeface(boldTypeface);
                        llOptionELayoutFinal.setSelected(true);
                    }
                    if (!userAnswerString.trim().isEmpty() && questionType >= 3) {
                        etAnswer.setText(userAnswerString);
                        etAnswer.setSelection(userAnswerString.length());
                        etAnswer.setEnabled(false);
                        etAnswer.setFocusable(false);
                    }
                    if (testMode) {
                        btnCheckFinal.performClick();
                    }
                }
            }
        }

        // Stores the same object back at its index; the Question itself was changed in place by
        // the steps above.
        questions.set(position, question);

        // In test mode single choice hides the check button because a tap grades at once; the
        // number gets a tick for state 5 or a cross for 55, and a one-letter key is shown
        // lowercased, e.g. "B" as "b".
        if (testMode) {
            if (isSingleChoice) {
                btnCheck.setVisibility(View.GONE);
            } else {
                btnCheck.setVisibility(View.VISIBLE);
            }
            if (question.getState() == 5) {
                tvQuestionNumber.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_check_green, 0);
            } else if (question.getState() == 55) {
                tvQuestionNumber.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_close_red, 0);
            } else {
                tvQuestionNumber.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }
            if (!TextUtils.isEmpty(question.getAnswer()) && question.getAnswer().length() == 1) {
                tvCorrectAnswer.setText(question.getAnswer().toLowerCase());
            } else {
                tvCorrectAnswer.setText(question.getAnswer());
            }
            // An answered page shows the practice buttons, with discuss only when a quiz id
            // exists; an unanswered one shows the one-time buttons without report or its
            // separator.
            if (!TextUtils.isEmpty(question.getAnswerString())) {
                llPracticeButtonLayout.setVisibility(View.VISIBLE);
                llOneTimeButtonLayout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(quizId)) {
                    cvDiscuss.setVisibility(View.VISIBLE);
                } else {
                    cvDiscuss.setVisibility(View.GONE);
                }
            } else {
                llPracticeButtonLayout.setVisibility(View.GONE);
                llOneTimeButtonLayout.setVisibility(View.VISIBLE);
                btnReport.setVisibility(View.GONE);
                btnSeparator.setVisibility(View.GONE);
            }
        } else {
            // Outside test mode the check button stays hidden and only the one-time buttons show,
            // so typed answers are saved by the text watcher without grading here.
            btnCheck.setVisibility(View.GONE);
            llPracticeButtonLayout.setVisibility(View.GONE);
            llOneTimeButtonLayout.setVisibility(View.VISIBLE);
        }

        // The submit card shows only on the last page, always outside test mode and in test mode
        // only when submitVisible was set before the page was built.
        if (position == (questions.size() - 1) && (!testMode || submitVisible)) {
            cvSubmit.setVisibility(View.VISIBLE);
            final TextView pageSubmitButton = submitButton;
            cvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pointing the shared field at this page's label lets refreshSubmitLabel reset
                    // the text that was just changed to submitting.
                    submitButton = pageSubmitButton;
                    submitButton.setText(R.string.submitting);
                    if (navigationListener != null) {
                        navigationListener.onSubmit();
                    }
                }
            });
        } else {
            cvSubmit.setVisibility(View.GONE);
        }

        // The view is added to the container and returned as the page key, matching the identity
        // check in isViewFromObject.
        container.addView(v);

        return v;
    }


    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Callbacks from the pages to the host screen; the adapter works without one, skipping
     * auto-advance and all notifications.
     */
    public interface QuestionNavigationListener {
        /**
         * Runs on the Handler after the auto-advance delay, with the position of the page where
         * the single-choice tap happened.
         */
        void onAutoAdvance(int currentPosition);

        /**
         * Called by the check listener before the answer is graded, each time a non-empty answer
         * is checked.
         */
        void onQuestionStateChanged();

        /**
         * Called when the submit card on the last page is tapped, right after its label changes to
         * the submitting text.
         */
        void onSubmit();
    }
}
