/*
 * Shows a user's level and how points were earned. onCreate reads the target user id and
 * subscription flags from the intent and chooses which subscription layout to show. It then calls
 * loadLevelDetails, which also runs on swipe-to-refresh and on the try-again tap. On success the
 * callback fills the point rows, caches three counters in the "user_level" preferences, builds the
 * styled level label through formatCount and sets up the premium bonus row. On failure it shows
 * the placeholder with either the no-internet block or the server message. Taps on the header and
 * point rows go to onClick, which closes the screen, reloads, or opens the explanation dialog
 * built by showHowToDialog.
 */
package com.valmerix.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.valmerix.clat.R;
import com.valmerix.databinding.ActivityLevelBinding;
import com.valmerix.datamodels.LevelDetails;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CustomTypefaceSpan;
import com.valmerix.util.Logger;
import com.valmerix.util.UserSessionStore;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Locale;

public class LevelActivity extends BaseActivity implements View.OnClickListener{

    private ActivityLevelBinding binding;
    /**
     * Read from the "isSubscribed" extra; it only affects the layout when fromOtherProfile is
     * true.
     */
    private boolean subscribed;
    private boolean fromOtherProfile;
    /**
     * Id of the user whose level is requested; it is the empty string when the intent has no
     * extras.
     */
    private String userId;
    /**
     * Stays "" unless the session user id is above zero; the success callback compares it
     * case-insensitively with userId to pick the bonus text wording.
     */
    private String ownUserId = "";
    private UserSessionStore userSession;
    /**
     * Read from default preferences with "0" as fallback and forwarded to the subscription screen
     * when the bonus row is tapped.
     */
    private String categoryId, categoryName;
    /**
     * The "user_level" preferences file that every successful load overwrites with content, test
     * and correct-answer counts.
     */
    private SharedPreferences userLevelPrefs;

    /**
     * Each call shows the placeholder with a spinning wheel and the user's first name, then
     * enqueues a new request; earlier requests are not cancelled, so a quick refresh can deliver
     * two callbacks.
     */
    private void loadLevelDetails() {
        binding.errorState.rlPlaceholder.setVisibility(View.VISIBLE);
        binding.errorState.progressWheel.setVisibility(View.VISIBLE);
        binding.errorState.progressWheel.startSpinning();
        binding.errorState.tvPlaceholder.setText(AppUtils.getUserFirstName(this));

        // Hides the no-internet block that an earlier failure may have left visible, so a retry
        // starts from the loading state.
        binding.errorState.llNoInternet.setVisibility(View.GONE);

        // The session token authenticates the call, while UserId selects whose level is returned,
        // which may be another profile.
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", userSession.getToken())
                .add("UserId", userId)
                .build();

        Logger.log("userIdLevel>",userId);
        RestClient.getNewApiInterface()
                .getUserLevelDetails(commonParams.getMap())
                .enqueue(new ResponseResolver<LevelDetails>(this, "UserLevelDetails", commonParams.toString()) {
                    @Override
                    @SuppressLint("ApplySharedPref")
                    public void success(LevelDetails levelDetails) {
                        // Hides the loading UI and stops the swipe indicator, so both reload paths
                        // end in the same state.
                        binding.errorState.rlPlaceholder.setVisibility(View.GONE);
                        binding.errorState.progressWheel.setVisibility(View.GONE);
                        binding.errorState.progressWheel.stopSpinning();
                        binding.swipeRefresh.setRefreshing(false);

                        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
                        Typeface boldTf = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");

                        // With zero forum answer upvotes the row shows +0 whatever per-level
                        // upvote values the response carries.
                        if (levelDetails.getForumAnswersUpvotes() != 0) {
                            binding.upvotesPointsText.setText("+"+levelDetails.getNewLevel().getUpvotesPoints());
                            binding.upvotesText.setText(String.format("For every %s upvotes", levelDetails.getNewLevel().getUpvotes()));
                        } else {
                            binding.upvotesPointsText.setText("+0");
                            binding.upvotesText.setText(String.format("For 0 upvotes"));
                        }

                        binding.correctAnswersPointsText.setText("+"+levelDetails.getNewLevel().getCorrectAnswersPoints());

                        // Points are learning minutes divided by 10 with integer division; for
                        // example 125 minutes shows "+12" and 9 minutes shows "+0".
                        if (levelDetails.getNewLevel().getLearningTime() != 0) {
                            binding.learningPointsText.setText("+" + levelDetails.getNewLevel().getLearningTime()/10);
                        } else {
                            binding.learningPointsText.setText("+ 0");
                        }

                        binding.learningText.setText(String.format("For %s learning minutes", levelDetails.getNewLevel().getLearningTime()));
                        binding.correctAnswersText.setText(String.format("For %s correct answers in test", levelDetails.getNewLevel().getCorrectAnswers()));

                        // Each value is a separate edit committed synchronously; the lint warning
                        // about commit is suppressed on the method.
                        userLevelPrefs.edit().putInt("content", levelDetails.getConRead()).commit();
                        userLevelPrefs.edit().putInt("test", levelDetails.getTestAttempted()).commit();
                        userLevelPrefs.edit().putInt("correct_answers", levelDetails.getNewLevel().getCorrectAnswers()).commit();

                        // The label has "Level" and the formatted number on two lines; for example
                        // level 1500 becomes "Level\n1.5K".
                        String levelText = "Level" + "\n" + formatCount(levelDetails.getNewLevel().getLevel());
                        SpannableString levelSpannableText = new SpannableString(levelText);

                        // Spans split at the newline: the word "Level" gets the dark gray colour
                        // and regular font, while the newline through the end gets the bold font
                        // at 1.25 times size.
                        levelSpannableText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(LevelActivity.this, R.color.gray_dark)), 0, levelText.indexOf("\n"), 0);
                        levelSpannableText.setSpan(new CustomTypefaceSpan("", tf), 0, levelText.indexOf("\n"), 0);
                        levelSpannableText.setSpan(new CustomTypefaceSpan("", boldTf), levelText.indexOf("\n"), levelText.length(), 0);
                        levelSpannableText.setSpan(new RelativeSizeSpan(1.25f), levelText.indexOf("\n"), levelText.length(), 0);
                        binding.levelText.setText(levelSpannableText);
                        formatCount(levelDetails.getConReadPoints());

                        // The bonus row is clickable only when session data exists and the session
                        // user is not subscribed; the own-profile wording starts with "Get".
                        if(userSession.getUserData() != null && !userSession.getUserData().isSubscribed()){
                            if(userId.equalsIgnoreCase(ownUserId)){
                                binding.joiningBonusText.setText("Get +50 for joining Acme Premium");
                            } else {
                                binding.joiningBonusText.setText("+50 for joining Acme Premium");
                            }
                            binding.joiningBonusText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Logs the screen view, then passes the category, a zero
                                    // course id and the source label to the payment screen.
                                    AppUtils.logInfinityScreenView(LevelActivity.this, "Level Screen Link");
                                    Bundle b = new Bundle();
                                    b.putString("catId",categoryId);
                                    b.putString("catName",categoryName);
                                    b.putString("courseId", "0");
                                    b.putString("source","Level Screen Link");
                                    b.putString("ad_text", "Get +50 for joining Acme Premium");

                                    Intent newIntent = new Intent(LevelActivity.this, SubscriptionPaymentActivity.class);
                                    newIntent.putExtras(b);
                                    // The reorder-to-front flag is added only when the
                                    // REORDER_TASKS permission is granted; otherwise the screen
                                    // launches with default flags.
                                    if (ContextCompat.checkSelfPermission(LevelActivity.this, Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED) {
                                        newIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    }
                                    startActivity(newIntent);
                                }
                            });
                        } else {
                            // Subscribed users, or a missing session, get static HTML text. No
                            // click listener is set in this branch.
                            binding.joiningBonusText.setText(AppUtils.fromHtmlCompat(("<b><font color=\"#7d7d7d\"><big>+50</big></font></b> for Acme Premium")));

                        }

                        // The badge uses the top-level level field, not the one inside the new
                        // level object, and appears only above 30.
                        if(levelDetails.getLevel()>30){
                            binding.levelBadgeLayout.setVisibility(View.VISIBLE);
                            binding.levelNumberText.setText(String.valueOf(levelDetails.getLevel()));
                        } else binding.levelBadgeLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void failure(APIError error) {
                        // The placeholder stays visible without the wheel. For a no-internet error
                        // the earlier text (the first name) stays under the no-internet block.
                        binding.errorState.rlPlaceholder.setVisibility(View.VISIBLE);
                        binding.errorState.progressWheel.setVisibility(View.GONE);
                        binding.errorState.progressWheel.stopSpinning();
                        binding.swipeRefresh.setRefreshing(false);
                        if(error.isNoInternet()) {
                            binding.errorState.llNoInternet.setVisibility(View.VISIBLE);
                        }else {
                            binding.errorState.tvPlaceholder.setText(error.getMessage());
                            binding.errorState.llNoInternet.setVisibility(View.GONE);
                        }
                    }
                });
    }
    /**
     * Formats a count with K or M suffixes. Locale.US keeps a dot as the decimal separator so
     * parseFloat can read the text back. For example 1549 gives 1.549, then "1.5", then "1.5K";
     * 2000 gives "2.0", which DecimalFormat "0.##" prints as "2K"; 1500000 gives "1.50", then
     * "1.5M". Counts of 999 or less, including zero and negatives, are returned as plain integers.
     */
    private String formatCount(int count) {
        float num;
        DecimalFormat df;

        if (count > 999 && count <= 999999) {
            num = Float.parseFloat(String.format(Locale.US, "%.1f", (count / 1000.0)));
            df = new DecimalFormat("0.##");
            df.setRoundingMode(RoundingMode.DOWN);

            return  df.format(num) + "K";
        } else if (count > 999999) {
            num = Float.parseFloat(String.format(Locale.US, "%.2f", (count / 1e6)));
            df = new DecimalFormat("0.##");
            df.setRoundingMode(RoundingMode.DOWN);

            return  df.format(num) + "M";
        } else {
            return  count + "";
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The session, preferences and category fields are all set before loadLevelDetails runs,
        // because the request reads the session token synchronously.
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarTheme(this);
        binding = ActivityLevelBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        userSession = new UserSessionStore(this);
        userLevelPrefs = getSharedPreferences("user_level",Context.MODE_PRIVATE);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        userId = getIntent().getExtras() != null ? getIntent().getExtras().getString("userId", "") : "";
        // Only a positive session user id counts as the viewer's own id.
        if(userSession.getUserData() != null && userSession.getUserData().getUserId() > 0){
            ownUserId = String.valueOf(userSession.getUserData().getUserId());
        }
        userId.equalsIgnoreCase(ownUserId);
        // Both flags default to false when the intent carries no extras.
        subscribed = getIntent().getExtras() ==null? false : getIntent().getBooleanExtra("isSubscribed", false);
        fromOtherProfile = getIntent().getExtras() ==null? false : getIntent().getBooleanExtra("isFromOtherProfile", false);

        this.binding.headerLayout.backButton.setVisibility(View.VISIBLE);
        this.binding.headerLayout.infoButton.setVisibility(View.VISIBLE);

        categoryId = preferences.getString("catId", "0");
        categoryName = preferences.getString("catName", "0");

        // Swipe-to-refresh reuses the same loader as the first load.
        binding.swipeRefresh.setOnRefreshListener(this::loadLevelDetails);
        loadLevelDetails();

        // The try-again text sits in the error placeholder; tapping it reloads through onClick.
        TextView tryAgainButton = findViewById(R.id.tvTryAgain);
        binding.headerLayout.infoButton.setOnClickListener(this);
        tryAgainButton.setOnClickListener(this);
        binding.headerLayout.backButton.setOnClickListener(this);
        binding.correctAnswersLayout.setOnClickListener(this);
        binding.upvotesLayout.setOnClickListener(this);
        binding.learningLayout.setOnClickListener(this);
        binding.oldLevelLayout.setOnClickListener(this);
        binding.levelBadgeLayout.setOnClickListener(this);

        // For the viewer's own profile the session's subscription state picks the subscribed
        // layout or the upsell layout.
        if(userSession.getUserData() != null && userSession.getUserData().isSubscribed() && !fromOtherProfile){
            binding.infinityLayout.setVisibility(View.GONE);
            binding.subscribedLayout.setVisibility(View.VISIBLE);
        } else {
            binding.infinityLayout.setVisibility(View.VISIBLE);
            binding.subscribedLayout.setVisibility(View.GONE);
        }

        // For another user's profile the intent's subscribed flag overrides the choice made above.
        if(fromOtherProfile){
            if(subscribed){
                binding.infinityLayout.setVisibility(View.GONE);
                binding.subscribedLayout.setVisibility(View.VISIBLE);
            } else {
                binding.infinityLayout.setVisibility(View.VISIBLE);
                binding.subscribedLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. Back finishes, the point rows and info button open the general
        // explanation, the old-level row opens the old-level version, and try-again reloads. Any
        // other id does nothing.
        switch (view.getId()) {
            case R.id.ivBackButton:
                finish();
                break;

            case R.id.ivInfo:
            case R.id.llCorrectAnswer:
            case R.id.llJoiningBonus:
            case R.id.llUpvotes:
            case R.id.llLearning:
                showHowToDialog(false);
                break;

            case R.id.llOldLevel:
                showHowToDialog(true);
                break;

            case R.id.tvTryAgain:
                loadLevelDetails();
                break;
        }
    }

    /**
     * Converts the chosen HTML string resource to spans, trims it and calls toString, so the
     * dialog message is plain text without the HTML styling. The dialog cannot be cancelled, so
     * only its button closes it.
     */
    private void showHowToDialog(boolean isOldLevel) {
        Spanned msgSpan;

        if(isOldLevel) msgSpan = AppUtils.fromHtmlCompat(getString(R.string.level_how_to_old_level));
        else msgSpan = AppUtils.fromHtmlCompat(getString(R.string.level_how_to));

        String msg = AppUtils.trimSequence(msgSpan, 0,msgSpan.length()).toString();

        AlertDialog mAlert = new AlertDialog.Builder(this)
                .setTitle("How to increase your level?")
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(R.string.okay_got_it, (dialogInterface, i) -> dialogInterface.dismiss())
                .create();
        try {
            // Shows the dialog only while the activity is alive. The title, message and buttons
            // exist only after show, so styling must follow it. Any exception while showing or
            // styling is swallowed.
            if (!isFinishing() && !isDestroyed()) {
                mAlert.show();

                Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
                Typeface boldTf = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");

                // The title view is found through the framework's "alertTitle" id; a zero or
                // missing id gives null, which is checked.
                int titleId = getResources().getIdentifier("alertTitle", "id", "android");
                TextView titleTv = mAlert.findViewById(titleId);
                if (titleTv != null) {
                    titleTv.setTypeface(boldTf);
                }

                TextView msgTv = mAlert.findViewById(android.R.id.message);
                if (msgTv != null) {
                    msgTv.setTypeface(tf);
                    // Adds 8dp of extra line spacing, converted to pixels for the current display
                    // density.
                    msgTv.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()), 1.0f);
                }

                Button b = mAlert.getButton(AlertDialog.BUTTON_POSITIVE);
                if (b != null) {
                    b.setTypeface(tf);
                    b.setTextColor(ContextCompat.getColor(this, R.color.darkest_blue_new));
                }

                Button c = mAlert.getButton(AlertDialog.BUTTON_NEGATIVE);
                if (c != null) {
                    c.setTypeface(tf);
                    c.setTextColor(ContextCompat.getColor(this, R.color.darkest_blue_new));
                }

            }
        } catch (Exception e) {
        }
    }

}
