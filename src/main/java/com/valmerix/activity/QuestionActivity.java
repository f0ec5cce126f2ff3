/*
 * Shows one forum question with its answers and lets a verified user answer it with text, an image
 * or an attachment, edit their own posts, delete their own question, report it and share it. For
 * non-subscribers, opening is limited to 40 counted loads per calendar day, tracked in the
 * question_view_pref preferences. observeAnswers shows whatever ForumPostViewModel delivers and
 * then calls loadAnswers, which fetches the server list, caches it, puts the answers under the
 * question sorted by upvotes and shows at most 20 rows. Posting runs setupAnswerInput, postReply,
 * SaveReplyResolver and refreshAfterPost; forumPosts, storedAnswers, openAnswerDialog and
 * hasEditablePost carry state between these callbacks.
 */
package com.valmerix.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.adapter.ForumPostAdapter;
import com.valmerix.adapter.ForumQuestionAdapter;
import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog;
import com.valmerix.commondialog.CommonDialog2;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.datamodels.BannerAd;
import com.valmerix.datamodels.ForumPost;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.sqlite.ContentPageContract;
import com.valmerix.sqlite.ContentPageDbHelper;
import com.valmerix.util.AppUtils;
import com.valmerix.util.FileUtils;
import com.valmerix.util.ImagePicker;
import com.valmerix.util.LatoBoldButton;
import com.valmerix.util.Logger;
import com.valmerix.util.LoginHelper;
import com.valmerix.util.PermissionUtils;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.ViewUtils;
import com.valmerix.viewmodels.ForumPostViewModel;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Serves as the click listener for the header icons, the cancel button, the buffer view, both
 * submit-answer views and the view-all card, all registered in onCreate and dispatched by view id
 * in onClick.
 */
public class QuestionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The dialog this screen last created through its own builders (edit, already-answered or
     * permission-denied); showEditDialog and the permission path dismiss the previous one first,
     * and onDestroy dismisses whatever is left.
     */
    AlertDialog activeDialog;

    /**
     * Rows shown by answersAdapter: index 0 is the question, then the answers, with a type-5
     * placeholder row at index 5 for non-subscribers when the list is long enough; the adapter
     * displays only as many rows as its setItemCount allows.
     */
    ArrayList<ForumPost> forumPosts;

    private RecyclerView answersRecycler;
    private RecyclerView similarRecycler;
    private ForumPostAdapter answersAdapter;
    private ForumQuestionAdapter similarAdapter;
    private ArrayList<ForumPost> similarQuestions;
    private SwipeRefreshLayout swipeRefresh;
    private WebView questionWebView;
    private TextView limitText, viewAllText, questionTextView, limitMessageText;
    EditText answerInput;
    private Button submitButton, attachButton;
    private LatoBoldButton editAnswerButton;
    ImageButton cancelButton;
    private CardView learnMoreCard, viewAllCard, infinityBanner;
    private SlidingUpPanelLayout slidingPanel;
    private LinearLayout limitLayout, infinityBannerLayout, answerLayout, addAnswerLayout;
    private LinearLayout similarQuestionsLayout, noInternetLayout;
    private View bufferView;
    private TextView titleText, adMainText, adSubText, adSubText2, offerTimerText, startText, placeholderText;
    private RelativeLayout placeholderLayout;
    private ImageView logoImage, bannerAdImage;
    private ProgressWheel progressWheel;
    /**
     * openAnswerDialog asks the next successful load to look for the user's own answer and open it
     * for editing; hasEditablePost records that such an answer exists for the current question;
     * isSubscribed is assigned only in onCreate and never refreshed.
     */
    private boolean hasEditablePost, openAnswerDialog, isSubscribed;
    private CountDownTimer offerCountDownTimer;
    /**
     * preferences is the default preference file (category, banner data, offer timer);
     * viewPreferences holds only the daily view count and its date.
     */
    private SharedPreferences preferences, viewPreferences;
    /**
     * Seconds left on the offer countdown, set on every tick and zeroed on finish; onPause saves
     * it only when it is non-zero.
     */
    private long remainingOfferSeconds;
    /**
     * These three flags make each scroll or load analytics event fire at most once per activity
     * instance, since onNewIntent does not reset them.
     */
    private boolean similarQuestionsViewed;
    private boolean unansweredViewed;
    private boolean answeredViewed;
    private ForumPost editablePost;
    private PermissionUtils permissionHelper;
    private NestedScrollView scrollView;
    UserSessionStore userSession;
    /**
     * Starts at 1, so an empty or failed first load is retried once (the count becomes 2) before
     * the error state is shown; see loadAnswers.
     */
    private int loadRetryCount = 1;
    private boolean shareQuestionDialog;
    FirebaseAnalytics analytics;

    /**
     * Loads counted today for a non-subscriber, mirrored to the questions_viewed key; a value of
     * 40 or more shows the limit screen instead of loading.
     */
    private int questionsViewedCount;


    /**
     * Receives the content_attached local broadcast carrying a link extra and puts that link into
     * the answer box; registered in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver linkReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getExtras() != null)
            {
                String link = intent.getExtras().getString("link", "");
                if (!TextUtils.isEmpty(link))
                {
                    // Replaces whatever was typed with the link plus a trailing space; an empty or
                    // missing link only shows the generic error toast.
                    answerInput.setText(String.format("%s ", link));
                } else {
                    Toast.makeText(QuestionActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(QuestionActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        }
    };


    private static final String logTag = QuestionActivity.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Fullscreen is set for this screen only and cleared again in onDestroy.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // If inflating the WebView layout throws, the variant without a WebView is used and
        // questionWebView stays null; setupAnswerInput checks for that and falls back to the
        // TextView.
        try {
            setContentView(R.layout.activity_question);
        } catch (Exception e) {
            setContentView(R.layout.activity_question_no_webview);
        }

        // A separate private file, so the daily view counter is kept apart from the default
        // preferences.
        viewPreferences = getSharedPreferences("question_view_pref", MODE_PRIVATE);


        userSession = new UserSessionStore(this);
        // Snapshot of the subscription state; every later subscription check in this class reads
        // this field.
        isSubscribed = userSession.getUserData() != null && userSession.getUserData().isSubscribed();

        analytics = FirebaseAnalytics.getInstance(this);
        analytics.logEvent("Question_Screen_View", null);

        permissionHelper = new PermissionUtils(this);


        Bundle bundle = getIntent().getExtras();
        // Without extras, forumId stays null and both dialog flags stay false.
        shareQuestionDialog = false;
        if (bundle != null) {
            forumId = bundle.getString("forum_id", "");
            openAnswerDialog = bundle.getBoolean("OpenAnswerDialog", false);
            shareQuestionDialog = bundle.getBoolean("ShareQuestionDialog", false);
        }

        slidingPanel = findViewById(R.id.sliding_layout);
        // The anchored state stops the answer panel at 90% of its slide range; setupAnswerInput
        // moves it there and a tap on the fade area hides it.
        slidingPanel.setAnchorPoint(0.9f);
        slidingPanel.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }
        });

        cancelButton = findViewById(R.id.ivCancel);
        attachButton = findViewById(R.id.btnAttach);
        submitButton = findViewById(R.id.btnSubmit);
        questionTextView = findViewById(R.id.tvQuestion);
        titleText = findViewById(R.id.tvTitle);
        limitText = findViewById(R.id.tvLimit);
        viewAllText = findViewById(R.id.tvViewAll);
        limitMessageText = findViewById(R.id.tvLimitMessage);
        ImageView shareView = findViewById(R.id.ivShare);
        ImageView reportView = findViewById(R.id.ivReport);
        ImageView backView = findViewById(R.id.ivBackButton);
        ImageView learnTabView = findViewById(R.id.ivGoToLearnTab);
        scrollView = findViewById(R.id.nestedScrollView);
        questionWebView = findViewById(R.id.wvQuestion);
        answerInput = findViewById(R.id.etAnswer);
        answerInput.setFilters(new InputFilter[] { ViewUtils.inputFilter });
        TextView submitAnswerText = findViewById(R.id.tvSubmitAnswer);
        ImageView submitAnswerButton = findViewById(R.id.btnSubmitAnswer);
        editAnswerButton = findViewById(R.id.btnEditAnswer);
        swipeRefresh = findViewById(R.id.mSwipeRefreshLayout);
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.red);
        // Pull-to-refresh reloads the answers and, once the question text is known, the similar
        // questions.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAnswers("");
                loadSimilarQuestions(questionText);
            }
        });
        progressWheel = findViewById(R.id.progress_wheel);
        infinityBanner = findViewById(R.id.cvInfinityBanner);
        learnMoreCard = findViewById(R.id.cvLearnMore);
        viewAllCard = findViewById(R.id.cvViewAll);
        limitLayout = findViewById(R.id.llLimit);
        infinityBannerLayout = findViewById(R.id.llInfinityBanner);
        bufferView = findViewById(R.id.buffer);
        logoImage = findViewById(R.id.ivLogo);
        bannerAdImage = findViewById(R.id.ivBannerAd);
        startText = findViewById(R.id.tvStart);
        offerTimerText = findViewById(R.id.tvTimer);
        adMainText = findViewById(R.id.tvAdMainText);
        adSubText = findViewById(R.id.tvAdSubText);
        adSubText2 = findViewById(R.id.tvAdSubText2);
        placeholderText = findViewById(R.id.tvPlaceholder);
        placeholderLayout = findViewById(R.id.rlPlaceholder);
        answerLayout = findViewById(R.id.llAnswer);
        addAnswerLayout = findViewById(R.id.llAddAnswer);
        similarQuestionsLayout = findViewById(R.id.llSimilarQuestions);
        noInternetLayout = findViewById(R.id.llNoInternet);

        similarQuestions = new ArrayList<>();
        similarRecycler = findViewById(R.id.rvSimilarQuestions);
        similarRecycler.setNestedScrollingEnabled(false);
        similarRecycler.setLayoutManager(new LinearLayoutManager(this));
        // similarQuestions is the adapter's backing list, refilled in place by
        // loadSimilarQuestions.
        similarAdapter = new ForumQuestionAdapter(this, similarQuestions);
        similarRecycler.setAdapter(similarAdapter);

        forumPosts = new ArrayList<>();
        storedAnswers = new ArrayList<>();
        answersRecycler = findViewById(R.id.rvQuestions);
        answersRecycler.setNestedScrollingEnabled(false);
        // The adapter receives forumId at construction, which is why onNewIntent builds a new one
        // for another question.
        answersAdapter = new ForumPostAdapter(this, forumPosts, forumId);
        // Listener for actions raised from answer rows; onNewIntent installs an identical one on
        // its new adapter.
        answersAdapter.setActionListener(new ForumPostAdapter.ForumActionListener()
        {
            @Override
            public void onPostDeleted(){
                // A deleted question loses its offline copy, the screen closes and a
                // question_deleted local broadcast lets other screens drop it.
                deleteLocalQuestion(forumId);
                finish();
                Intent intent = new Intent("question_deleted");
                LocalBroadcastManager.getInstance(QuestionActivity.this).sendBroadcast(intent);
            }

            @Override
            public void onPostUpdated(){
                // An edited post triggers the same delayed reload as a new answer.
                refreshAfterPost();
            }

            @Override
            public void onAnswerRequested(String questionText) {
                UserData userData = userSession.getUserData();
                // Only users with a verified mobile number may open the answer panel; the same
                // check guards the submit views and the OpenAnswerDialog extra.
                if (userData == null || !userData.isMobileVerified()) {
                    LoginHelper.requestPhoneVerification(QuestionActivity.this, "Please verify your number to post an image. Only Verified users can post answers.");
                    return;
                }
                setupAnswerInput(questionText);
            }
        });
        answersRecycler.setLayoutManager(new LinearLayoutManager(this));
        answersRecycler.setAdapter(answersAdapter);

        // The same view as scrollView; its listener logs the similar-questions impression once,
        // the first time any part of that section is on screen.
        NestedScrollView nestedScrollView = findViewById(R.id.nestedScrollView);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
            {
                Rect r = new Rect();
                view.getHitRect(r);
                // getLocalVisibleRect returns true when some part of the view is visible and
                // overwrites r with that visible part.
                boolean similarQuesIsVisible = similarQuestionsLayout.getLocalVisibleRect(r);
                if (similarQuesIsVisible && !similarQuestionsViewed) {
                    similarQuestionsViewed = true;
                    analytics.logEvent("QuesScr_similar_ques_view", null);
                }
            }
        });

        // questionText is still null here, so setupAnswerInput only wires the buttons, schedules
        // the keyboard and anchors the panel, without drawing the question header.
        if (openAnswerDialog) {
            UserData userData = userSession.getUserData();
            if (userData == null || !userData.isMobileVerified()) {
                LoginHelper.requestPhoneVerification(QuestionActivity.this, "Please verify your number to post an image. Only Verified users can post answers.");
            } else {
                setupAnswerInput(questionText);
                // setupAnswerInput clears the flag; it is set again so loadAnswers can find the
                // user's own answer.
                openAnswerDialog = true;
            }
        }

        // Must stay paired with the unregister call in onDestroy.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(linkReceiver, new IntentFilter("content_attached"));


        // Subscribers and screens opened with the ShareQuestionDialog extra skip the daily limit
        // and load at once.
        if (isSubscribed || shareQuestionDialog) {
            observeAnswers();
        } else {
            // Count from earlier loads today; loadAnswers increments and saves it after each
            // successful non-empty load.
            questionsViewedCount = viewPreferences.getInt("questions_viewed", 0);

            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            String currentDate = sdf.format(calendar.getTime());
            // With no saved date the default is today, so a first visit counts as the same day.
            String lastDate = viewPreferences.getString("questions_viewed_date", currentDate);
            try
            {
                Date firstDate = sdf.parse(lastDate);
                Date secondDate = sdf.parse(currentDate);
                long difference = secondDate.getTime() - firstDate.getTime();
                // Both dates are parsed from day-only strings, so the difference is 0 on the same
                // day and at least 24 hours on any later day; a same-day visit with 40 or more
                // counted loads shows the limit screen.
                if (difference < 24 * 60 * 60 * 1000) {
                    if (questionsViewedCount < 40) {
                        // Writing the date back on the same day stores it on the first visit, when
                        // it came only from the getString default.
                        if (difference == 0) {
                            viewPreferences.edit().putString("questions_viewed_date", currentDate).apply();
                        }
                        observeAnswers();
                    } else {
                        // Blocked state: the placeholder and limit message replace the answers,
                        // and the learn-more card leads to the subscription screen and closes this
                        // one.
                        placeholderLayout.setVisibility(View.VISIBLE);
                        limitLayout.setVisibility(View.VISIBLE);
                        limitMessageText.setText(R.string.question_limit_message);
                        limitText.setText(R.string.maximum_question_limit_reached);
                        learnMoreCard.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppUtils.logInfinityScreenView(QuestionActivity.this, "Question Screen limit popup");
                                Bundle bundle = new Bundle();
                                bundle.putString("catId", "0");
                                bundle.putString("catName", "0");
                                bundle.putString("courseId", "0");
                                bundle.putString("source", "Question limit popup");
                                bundle.putString("ad_text", "Maximum question limit reached for the day");
                                Intent intent = new Intent(QuestionActivity.this, SubscriptionPaymentActivity.class);
                                // The reorder flag is added only when REORDER_TASKS is granted,
                                // bringing an existing subscription screen to the front instead of
                                // stacking another.
                                if (ContextCompat.checkSelfPermission(QuestionActivity.this, Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED) {
                                    //noinspection InlinedApi
                                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                }
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }
                } else {
                    // New day: the in-memory count restarts and today's date is stored; the stored
                    // count is overwritten with 1 by the next successful load.
                    questionsViewedCount = 0;
                    viewPreferences.edit().putString("questions_viewed_date", currentDate).apply();
                    observeAnswers();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                observeAnswers();
            }
        }


        shareView.setOnClickListener(this);
        reportView.setOnClickListener(this);
        bufferView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        backView.setOnClickListener(this);
        submitAnswerText.setOnClickListener(this);
        submitAnswerButton.setOnClickListener(this);
        learnTabView.setOnClickListener(this);
        viewAllCard.setOnClickListener(this);
        ((TextView)findViewById(R.id.tvTryAgain)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAnswers("");
                loadSimilarQuestions(questionText);
            }
        });

        // The banner appears only when both a category id and a category name were saved.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String catId = preferences.getString("catId", "");
        String catName = preferences.getString("catName", "");

        if (!TextUtils.isEmpty(catId) && !TextUtils.isEmpty(catName)) {
            showInfinityBanner(catName, catId);
        }

        // Opened with ShareQuestionDialog, the question-is-live sheet is shown over the loading
        // screen.
        if (shareQuestionDialog) {
            showShareDialog();
        }
    }


    /**
     * Dismisses both dialog fields first so no dialog window outlives the activity, then undoes
     * the fullscreen flag and the receiver registration from onCreate.
     */
    @Override
    protected void onDestroy()
    {
        if (activeDialog != null) {
            activeDialog.dismiss();
        }
        if (shareSheet != null) {
            shareSheet.dismiss();
        }

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LocalBroadcastManager.getInstance(QuestionActivity.this).unregisterReceiver(linkReceiver);
        super.onDestroy();
    }



    /**
     * Reuses this instance for another question: only when extras arrive is the per-question state
     * reset, a new adapter bound to the new forumId installed and the daily-limit check run again,
     * this time also logging the limit popup events.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            forumId = bundle.getString("forum_id", "");
            openAnswerDialog = bundle.getBoolean("OpenAnswerDialog", false);
            shareQuestionDialog = bundle.getBoolean("ShareQuestionDialog", false);
            // Scrolls back to the top so the new question header is in view.
            scrollView.scrollTo(0, 0);
            forumPosts.clear();
            storedAnswers.clear();
            hasEditablePost = false;
            editablePost = null;
            // An empty questionText makes the next successful load take the new question's text
            // and request its similar questions.
            questionText = "";

            answersAdapter = new ForumPostAdapter(this, forumPosts, forumId);
            answersAdapter.setActionListener(new ForumPostAdapter.ForumActionListener()
            {
                @Override
                public void onPostDeleted(){
                    deleteLocalQuestion(forumId);
                    finish();
                    Intent intent = new Intent("question_deleted");
                    LocalBroadcastManager.getInstance(QuestionActivity.this).sendBroadcast(intent);
                }

                @Override
                public void onPostUpdated(){
                    refreshAfterPost();
                }

                @Override
                public void onAnswerRequested(String questionText) {
                    UserData userData = userSession.getUserData();
                    if (userData == null || !userData.isMobileVerified()) {
                        LoginHelper.requestPhoneVerification(QuestionActivity.this, "Please verify your number to post an image. Only Verified users can post answers.");
                        return;
                    }
                    setupAnswerInput(questionText);
                }
            });
            answersRecycler.setLayoutManager(new LinearLayoutManager(this));
            answersRecycler.setAdapter(answersAdapter);

            if (isSubscribed || shareQuestionDialog) {
                observeAnswers();
            } else {
                questionsViewedCount = viewPreferences.getInt("questions_viewed", 0);

                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                String currentDate = sdf.format(calendar.getTime());
                String lastDate = viewPreferences.getString("questions_viewed_date", currentDate);
                try
                {
                    Date firstDate = sdf.parse(lastDate);
                    Date secondDate = sdf.parse(currentDate);
                    long difference = secondDate.getTime() - firstDate.getTime();
                    if (difference < 24 * 60 * 60 * 1000) {
                        if (questionsViewedCount < 40) {
                            if (difference == 0) {
                                viewPreferences.edit().putString("questions_viewed_date", currentDate).apply();
                            }
                            observeAnswers();
                        } else {
                            placeholderLayout.setVisibility(View.VISIBLE);
                            limitLayout.setVisibility(View.VISIBLE);
                            // Logs the limit popup view with this screen's name before the
                            // learn-more card is wired.
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("Activity", QuestionActivity.class.getSimpleName());
                            analytics.logEvent("MaxLimit_popup_view", bundle1);
                            limitMessageText.setText(R.string.question_limit_message);
                            limitText.setText(R.string.maximum_question_limit_reached);
                            learnMoreCard.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppUtils.logInfinityScreenView(QuestionActivity.this, "Question Screen limit popup");
                                    Bundle bundle = new Bundle();
                                    bundle.putString("catId", "0");
                                    bundle.putString("catName", "0");
                                    bundle.putString("courseId", "0");
                                    bundle.putString("source", "Question limit popup");
                                    bundle.putString("ad_text", "Maximum question limit reached for the day");
                                    Intent intent = new Intent(QuestionActivity.this, SubscriptionPaymentActivity.class);
                                    if (ContextCompat.checkSelfPermission(QuestionActivity.this, Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED) {
                                        //noinspection InlinedApi
                                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    }
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    finish();

                                    Bundle bundle2 = new Bundle();
                                    bundle2.putString("Activity", QuestionActivity.class.getSimpleName());
                                    analytics.logEvent("MaxLimit_popup_learn_more", bundle2);
                                }
                            });
                        }
                    } else {
                        questionsViewedCount = 0;
                        viewPreferences.edit().putString("questions_viewed_date", currentDate).apply();
                        observeAnswers();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    observeAnswers();
                }
            }
        }
    }


    /**
     * Persists a running offer countdown so startOfferTimer can resume it: the remaining seconds
     * and the current time to the second are saved, then the timer stops.
     */
    @Override
    @SuppressLint("ApplySharedPref")
    public void onPause() {
        super.onPause();

        if (remainingOfferSeconds != 0 && offerCountDownTimer != null) {
            Date date = new Date(System.currentTimeMillis());
            String dateString = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(date);
            // commit() writes synchronously, unlike apply(); the ApplySharedPref lint warning is
            // suppressed on the method for this.
            preferences.edit().putLong("infinity_time_long", remainingOfferSeconds).commit();
            preferences.edit().putString("infinity_time_date", dateString).commit();

            offerCountDownTimer.cancel();
        }
    }


    /**
     * Restarts the countdown from the values saved in onPause, less the time spent away.
     */
    @Override
    public void onResume() {
        super.onResume();

        startOfferTimer();
    }


    /**
     * Clears the list, shows the placeholder with a quote and the spinner, then reloads after a
     * 2000 ms delay; used after a new answer, an accepted edit or an adapter update.
     */
    final void refreshAfterPost()
    {
        forumPosts.clear();
        // The item count is zeroed before notifying so the adapter draws no rows while the list is
        // empty.
        answersAdapter.setItemCount(0);
        answersAdapter.notifyDataSetChanged();
        placeholderLayout.setVisibility(View.VISIBLE);
        placeholderText.setText(AppUtils.getNextQuote(this));
        progressWheel.startSpinning();
        progressWheel.setVisibility(View.VISIBLE);
        noInternetLayout.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAnswers("");
            }
        }, 2000);
    }


    private void hideKeyboard()
    {
        // Uses the sliding panel's window token, which belongs to the same window as the answer
        // box.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(slidingPanel.getWindowToken(), 0);
        }
    }

    private void showKeyboard()
    {
        // Focus is requested first because showSoftInput acts on the view that has focus.
        answerInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(answerInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }


    /**
     * Subscribes to the ForumPostViewModel list for forumId: each non-empty delivery is shown
     * right away as the question plus up to 20 rows, and loadAnswers is called after every
     * delivery to fetch the server copy.
     */
    private void observeAnswers()
    {
        new ForumPostViewModel(this, forumId).getForumPosts()
                .observe(this, new Observer<ArrayList<ForumPost>>() {
                    @Override
                    public void onChanged(ArrayList<ForumPost> postArrayList) {

                        if (postArrayList != null && postArrayList.size() != 0) {

                            ForumPost question = postArrayList.get(0);
                            setAskerName(question);
                            // storedAnswers becomes the baseline that loadAnswers compares against
                            // and that tells cacheAnswers a row already exists.
                            storedAnswers.addAll(postArrayList);
                            if (!infinityAdAdded && !isSubscribed) {
                                // Placeholder row where the adapter shows the infinity ad
                                ForumPost adView = new ForumPost();
                                adView.setPostId("-1");
                                adView.setType(5);
                                // The placeholder goes in only for lists longer than 11 rows, at
                                // index 5, that is after the question and four answers; a 12-row
                                // list becomes 13 rows.
                                if (postArrayList.size() > 11) {
                                    postArrayList.add(5, adView);
                                }
                                infinityAdAdded =  true;
                            }

                            forumPosts.addAll(postArrayList);

                            // Shows at most 20 rows; with 27 rows the view-all card reads View 7
                            // more answers.
                            int visibleCount = forumPosts.size() <= 20 ?
                                    forumPosts.size()
                                    : 20;
                            if (forumPosts.size() <= 20) {
                                viewAllCard.setVisibility(View.GONE);
                            } else {
                                viewAllText.setText("View " + (forumPosts.size() - 20)  + " more answers");
                                viewAllCard.setVisibility(View.VISIBLE);
                            }

                            answersAdapter.setItemCount(visibleCount);
                            answersAdapter.notifyDataSetChanged();
                        }
                        // Runs even on a null or empty delivery, so the server load always
                        // follows.
                        loadAnswers("");
                    }
                });
    }

    /**
     * Copy of the list known to be cached for this question: filled by observeAnswers and by the
     * first insert in cacheAnswers, and cleared in onNewIntent.
     */
    private ArrayList<ForumPost> storedAnswers;
    /**
     * Keeps the ad placeholder to one insertion per list build; loadAnswers resets it at its
     * start.
     */
    private boolean infinityAdAdded;

    /**
     * Fetches the question and its answers for forumId; msg replaces the quote in the placeholder
     * when the list is empty, as the retry paths use it.
     */
    private void loadAnswers(String msg)
    {
        // Reset first so the list rebuilt below may receive its own ad placeholder.
        infinityAdAdded = false;

        // The loading placeholder appears only when nothing is shown, so a refresh over visible
        // answers keeps them on screen.
        if (forumPosts.size() == 0) {
            placeholderLayout.setVisibility(View.VISIBLE);
            placeholderText.setText(TextUtils.isEmpty(msg) ? AppUtils.getNextQuote(QuestionActivity.this) : msg);
            progressWheel.startSpinning();
            progressWheel.setVisibility(View.VISIBLE);
            noInternetLayout.setVisibility(View.GONE);
        }

        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("RootPostId", forumId)
                .build();
        RestClient.getNewApiInterface()
                .getForumPostDetails(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<ForumPost>>(
                        this, "GetForumPostDetails", commonParams.toString()) {
                    @Override
                    public void success(final ArrayList<ForumPost> postArrayList) {
                        progressWheel.stopSpinning();
                        progressWheel.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                        // Empty result: with loadRetryCount at 1 it is raised to 2 and the load
                        // repeats with a waiting message; at 2 the question-removed text is shown
                        // and the count drops to 0, so a later empty load retries twice before
                        // that text returns.
                        if (postArrayList.size() == 0) {
                            if (loadRetryCount < 2) {
                                runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run() {
                                        loadRetryCount++;
                                        loadAnswers("This is taking a bit longer, please wait...");
                                    }
                                });
                            } else if (loadRetryCount == 2) {
                                placeholderLayout.setVisibility(View.VISIBLE);
                                placeholderText.setText(R.string.question_removed);
                                loadRetryCount = 0;
                            }
                            return;
                        }



                        // The first element is treated as the question; the rest are answers.
                        ForumPost question = postArrayList.get(0);

                        // Every successful non-empty load, swipe refreshes and post-refreshes
                        // included, adds one to the daily count for non-subscribers.
                        if (!isSubscribed && !shareQuestionDialog) {
                            questionsViewedCount++;
                            viewPreferences.edit().putInt("questions_viewed", questionsViewedCount).apply();
                        }


                        // The new list and the stored one are compared as JSON; when they match,
                        // the rows already shown are kept and nothing below is rebuilt.
                        Gson gson = new Gson();
                        String newJson = gson.toJson(postArrayList);
                        String oldJson = gson.toJson(storedAnswers);

                        setAskerName(question);

                        // Only the first successful load sets questionText; it then reports the
                        // screen with the first 100 characters of plain text and the category, and
                        // requests similar questions.
                        if (TextUtils.isEmpty(questionText)) {
                            questionText = question.getPost();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String s = AppUtils.stripHtmlTags(questionText);
                                    AppUtils.trackScreen(QuestionActivity.this, "Question: "+
                                            AppUtils.truncate(s, 100) +", "+question.getCatName());
                                    loadSimilarQuestions(questionText);
                                }
                            });
                        }

                        if (!newJson.equalsIgnoreCase(oldJson)) {

                            // A one-element list holds just the question, so it counts as
                            // unanswered.
                            if (postArrayList.size() == 1 && !unansweredViewed) {
                                unansweredViewed = true;
                                analytics.logEvent("QuesScr_Unanswered_ques_view", null);
                            } else if (postArrayList.size() > 1 && !answeredViewed) {
                                answeredViewed = true;
                                analytics.logEvent("QuesScr_Answered_ques_view", null);
                            }

                            // Cleared before the rebuild so the adapter never counts rows from the
                            // old list.
                            forumPosts.clear();
                            answersAdapter.setItemCount(0);
                            answersAdapter.notifyDataSetChanged();

                            // Cached before the question is removed, so the stored copy keeps the
                            // server order with the question first.
                            cacheAnswers(forumId, postArrayList);

                            // The question is taken out so sorting moves only answers, and it is
                            // put back at index 0 afterwards.
                            postArrayList.remove(0);

                            Collections.sort(postArrayList, new Comparator<ForumPost>() {
                                @Override
                                public int compare(ForumPost post1, ForumPost post2) {
                                    // Sorts by upvotes in descending order, reading an empty count
                                    // as 0; answers with counts 10, 3 and empty end up in that
                                    // order.
                                    return Integer.compare(TextUtils.isEmpty(post2.getUpvotes()) ? 0 : Integer.parseInt(post2.getUpvotes()), TextUtils.isEmpty(post1.getUpvotes()) ? 0 : Integer.parseInt(post1.getUpvotes()));
                                }
                            });

                            postArrayList.add(0, question);

                            // Looks for the user's own post of type 3 only while openAnswerDialog
                            // is set; the first match ends the search.
                            for (int i = 0; i < postArrayList.size(); i++) {
                                ForumPost post = postArrayList.get(i);
                                if (openAnswerDialog && !TextUtils.isEmpty(post.getUserId()) && post.getUserId().equals(String.valueOf(userSession.getUserId())) && post.getType() == 3) {
                                    hasEditablePost = true;
                                    editablePost = post;
                                    if (openAnswerDialog) {
                                        // The cancel click closes the answer panel and keyboard
                                        // before any editor opens.
                                        cancelButton.performClick();
                                        // Posts containing the forumsepratorstart marker need
                                        // their stored text from loadEditedPost before editing;
                                        // other text posts open the editor directly, and posts
                                        // with an image tag open none.
                                        if (!TextUtils.isEmpty(post.getPost()) && post.getPost().contains("forumsepratorstart")) {
                                            loadEditedPost(post);
                                        } else if (!TextUtils.isEmpty(post.getPost()) && !post.getPost().contains("<img")) {
                                            showEditDialog(post, false);
                                        }
                                    }
                                    break;
                                }
                            }

                            // hasEditablePost is cleared only when another question is opened, so
                            // once set it stays true for the rest of this question.
                            if (hasEditablePost) {
                                // With an own answer the add-answer row is hidden; an image-only
                                // own answer (an image tag without the marker) hides the whole
                                // answer bar, anything else shows the edit button.
                                addAnswerLayout.setVisibility(View.GONE);
                                if (!TextUtils.isEmpty(editablePost.getPost()) && editablePost.getPost().contains("<img")  && !editablePost.getPost().contains("forumsepratorstart")) {
                                    answerLayout.setVisibility(View.GONE);
                                } else {
                                    answerLayout.setVisibility(View.VISIBLE);
                                    editAnswerButton.setVisibility(View.VISIBLE);
                                    editAnswerButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (editablePost != null) {
                                                if (!TextUtils.isEmpty(editablePost.getPost()) && editablePost.getPost().contains("forumsepratorstart")) {
                                                    loadEditedPost(editablePost);
                                                } else {
                                                    showEditDialog(editablePost, false);
                                                }
                                            }
                                        }
                                    });
                                }
                            } else {
                                answerLayout.setVisibility(View.VISIBLE);
                                addAnswerLayout.setVisibility(View.VISIBLE);
                                editAnswerButton.setVisibility(View.GONE);
                            }

                            // The answers are ready, so the loading placeholder goes away.
                            placeholderLayout.setVisibility(View.GONE);

                            if (!infinityAdAdded && !isSubscribed) {
                                ForumPost adView = new ForumPost();
                                adView.setPostId("-1");
                                adView.setType(5);
                                if (postArrayList.size() > 11) {
                                    postArrayList.add(5, adView);
                                }
                                infinityAdAdded =  true;
                            }

                            forumPosts.addAll(postArrayList);

                            int visibleCount = forumPosts.size() <= 20 ? forumPosts.size() : 20;
                            if (forumPosts.size() <= 20) {
                                viewAllCard.setVisibility(View.GONE);
                            } else {
                                viewAllText.setText("View " + (forumPosts.size() - 20)  + " more answers");
                                viewAllCard.setVisibility(View.VISIBLE);
                            }

                            answersAdapter.setItemCount(visibleCount);
                            answersAdapter.notifyDataSetChanged();
                        }
                        // The own answer is looked for on the first load only, so a later reload
                        // (after posting an answer) opens no editor.
                        openAnswerDialog = false;
                    }

                    @Override
                    public void failure(APIError error) {
                        // With nothing cached to show, a failure is retried through the same
                        // counter as an empty result; otherwise the cached rows stay and only the
                        // loading indicators stop.
                        if (storedAnswers.size() == 0) {
                            if (loadRetryCount < 2) {
                                runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run() {
                                        loadRetryCount++;
                                        loadAnswers("This is taking a bit longer, please wait...");
                                    }
                                });
                                return;
                            } else if (loadRetryCount == 2) {
                                progressWheel.stopSpinning();
                                progressWheel.setVisibility(View.GONE);
                                swipeRefresh.setRefreshing(false);
                                placeholderLayout.setVisibility(View.VISIBLE);
                                // After the last retry, no connection shows the no-internet layout
                                // with its try-again button; other errors put the error message
                                // into the placeholder.
                                if (error.isNoInternet()) {
                                    noInternetLayout.setVisibility(View.VISIBLE);
                                } else {
                                    placeholderText.setText(error.getMessage());
                                    noInternetLayout.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            progressWheel.setVisibility(View.GONE);
                            progressWheel.stopSpinning();
                            swipeRefresh.setRefreshing(false);
                            placeholderLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }


    /**
     * Stores the full server list (question first) as JSON in the offline question table under
     * postId. With nothing stored yet for this question it inserts a new row, first deleting the
     * row with the smallest _id when the ids span exactly 20; otherwise it updates the existing
     * row for postId.
     */
    private void cacheAnswers(String postId, ArrayList<ForumPost> postArrayList)
    {
        String postData = new Gson().toJson(postArrayList);
        ContentValues values = new ContentValues();
        values.put("post_id", postId);
        values.put("post_data", postData);
        int minId = 0;
        if (storedAnswers.size() == 0) {
            SQLiteDatabase database = new ContentPageDbHelper(this).getReadableDatabase();
            Cursor maxCursor = database.rawQuery("SELECT MAX(_id) AS _id FROM offline_question_list", null);
            Cursor minCursor = database.rawQuery("SELECT MIN(_id) AS _id FROM offline_question_list", null);
            int maxId;
            if (maxCursor != null) {
                maxCursor.moveToFirst();
                maxId = maxCursor.getInt(0);
                maxCursor.close();
            } else {
                maxId = 0;
            }
            if (minCursor != null) {
                minCursor.moveToFirst();
                minId = minCursor.getInt(0);
                minCursor.close();
            }
            database.close();
            // At most 20 questions are kept offline; the oldest one makes room for a new one
            int rowSpan = maxId - minId;
            if (rowSpan < 20) {
                Uri uri = getContentResolver().insert(ContentPageContract.QuestionsOffline.contentUri, values);
                if (uri != null) {
                    Logger.log(logTag, "insert uri: " + uri);
                }
                // storedAnswers now holds this list, so the next save for this question goes to
                // the update branch.
                storedAnswers.addAll(postArrayList);
            } else if (rowSpan == 20) {
                Uri contentUri = ContentPageContract.QuestionsOffline.contentUri;
                Uri oldestUri = Uri.withAppendedPath(contentUri, String.valueOf(minId));
                int delete = getContentResolver().delete(oldestUri, null, null);
                if (delete != 0) {
                    Logger.log(logTag, "Rows deleted: " + delete);
                }
                Uri uri = getContentResolver().insert(contentUri, values);
                if (uri != null) {
                    Logger.log(logTag, "insert uri: " + uri);
                }
                storedAnswers.addAll(postArrayList);
            }
        } else {
            // The row is addressed by appending postId to the content URI, as deleteLocalQuestion
            // does.
            getContentResolver().update(Uri.withAppendedPath(ContentPageContract.QuestionsOffline.contentUri, String.valueOf(postId)),
                    values, "post_id", new String[]{String.valueOf(postId)});
        }
    }


    /**
     * Fetches the stored text of a post through editForumDetails, puts it into the post object and
     * opens the edit dialog; an empty text or a failure opens nothing.
     */
    private void loadEditedPost(final ForumPost post)
    {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("PostId", post.getPostId())
                .build();
        RestClient.getNewApiInterface()
                .editForumDetails(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(this, true, true, "Forum_EditDetails", commonParams.toString()) {
                    @Override
                    public void success(StatusMessage data) {
                        if (!TextUtils.isEmpty(data.getText())) {
                            post.setPost(data.getText());
                            showEditDialog(post, false);
                        }
                    }

                    @Override
                    public void failure(APIError error) {

                    }
                });
    }


    /**
     * Without the needed runtime permissions on Android 6 and later it only requests them;
     * onRequestPermissionsResult calls this method again for request code 1900 when all are
     * granted. Otherwise it opens a chooser with the gallery picker plus one capture intent per
     * camera app, using result code 101.
     */
    private void pickImageSource()
    {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !permissionHelper.hasPermissions()) {
            permissionHelper.requestPermissions();
            return;
        }


        // Capture target in the external cache; the fixed name means each capture overwrites the
        // last. Without an external cache it stays null and the camera intents carry no output
        // location.
        cameraImageUri = null;
        File cacheDir = getExternalCacheDir();
        if (cacheDir != null) {
            File outputFile = new File(cacheDir.getPath(), "profile.png");
            cameraImageUri = Uri.fromFile(outputFile);
        }


        List<Intent> cameraIntents = new ArrayList<>();
        final Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = getPackageManager();
        List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        // Each camera app gets its own explicit intent so it can appear in the chooser next to the
        // gallery.
        for (ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            if (cameraImageUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            }
            cameraIntents.add(intent);
        }



        Intent galleryIntent = new Intent(Intent.ACTION_PICK);
        galleryIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");


        Intent chooserIntent = Intent.createChooser(galleryIntent, "Select Source");

        Intent[] intentArray = new Intent[cameraIntents.size()];
        intentArray = cameraIntents.toArray(intentArray);
        // EXTRA_INITIAL_INTENTS adds the camera intents as extra entries beside the gallery
        // choice.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

        startActivityForResult(chooserIntent, 101);
    }



    /**
     * Code 101 is the image chooser result: the picked or captured image is copied and sent to
     * cropping. Code 400 is the crop result: the cropped file is uploaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 101:
                if (resultCode == RESULT_OK) {
                    try
                    {
                        final boolean isCamera;
                        // Camera results come back with no data or with the capture action;
                        // gallery results carry the picked image URI.
                        if (data == null) {
                            isCamera = true;
                        } else {
                            String action = data.getAction();
                            isCamera = action != null && action.equals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                        }
                        if (isCamera) {
                            selectedImageUri = cameraImageUri;
                        } else {
                            selectedImageUri = data.getData();
                        }


                        // The image is saved through EditProfileActivity.saveImageFromUri and
                        // turned into a file path before cropping; any failure in these steps
                        // shows the generic error toast.
                        Uri savedUri = EditProfileActivity.saveImageFromUri(this, selectedImageUri);
                        String selectedFilePath = FileUtils.getPath(this, savedUri);
                        cropImage(selectedFilePath);

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case 400:
                if (resultCode == RESULT_OK) {
                    try
                    {
                        // cropOutputUri was set by cropImage before the crop app started.
                        File file = new File(FileUtils.getPath(this, cropOutputUri));
                        uploadImage(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
        }
    }

    /**
     * selectedImageUri is the original pick, cameraImageUri the capture target and cropOutputUri
     * the crop target; the upload retry prefers cropOutputUri, then selectedImageUri.
     */
    private Uri selectedImageUri, cameraImageUri, cropOutputUri;
    /**
     * The processed file from ImagePicker that was last sent for upload.
     */
    private File imageFile;


    /**
     * Offers the image at path to a crop app through a FileProvider URI, asking for output into a
     * new file in the public Pictures directory and result code 400. If no crop app exists or any
     * step throws, the selected image is uploaded uncropped instead.
     */
    private void cropImage(String path)
    {
        try
        {
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            File file = new File(path);
            Uri croppedFileUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
            File croppedFile = FileUtils.getInstance(this).createImageFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
            cropOutputUri = Uri.fromFile(croppedFile);
            // The crop extras ask the crop app to save to cropOutputUri; the grant flags let it
            // read the FileProvider input and write the result.
            cropIntent.setDataAndType(croppedFileUri, "image/*");
            cropIntent.putExtra("crop", "true");
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            cropIntent.putExtra("return-data", true);
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
            final List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(cropIntent, 0);
            if (resInfoList.size() == 0) {
                // Thrown only to reach the catch block, which uploads without cropping.
                throw new NullPointerException("No apps for cropping");
            }
            startActivityForResult(Intent.createChooser(cropIntent, "Crop image using"), 400);
        } catch (Exception e) {
            e.printStackTrace();
            try
            {
                File file = new File(FileUtils.getPath(QuestionActivity.this, selectedImageUri));
                uploadImage(file);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }



    /**
     * Shows the loading dialog, lets ImagePicker process the file configured with max width and
     * height 1000 and quality 65, uploads the first result as multipart form data and, on success,
     * posts an answer made of an image tag pointing at the returned URL.
     */
    private void uploadImage(File file)
    {
        LoadingDialog.show(QuestionActivity.this);
        ImagePicker.ImagePickerBuilder builder = new ImagePicker.ImagePickerBuilder(this);
        builder.setMaxWidth(1000f);
        builder.setMaxHeight(1000f);
        builder.setQuality(65);
        builder.setFile(file);
        builder.setCallback(new ImagePicker.ImagePickerCallback() {
            @Override
            public void onImagesPicked(ArrayList<File> imageFiles)
            {
                // Only the first returned file is used.
                imageFile = imageFiles.get(0);

                RequestBody requestFileCover = RequestBody.create(MediaType.parse("image/*"), imageFile);
                MultipartBody.Part imgCover = MultipartBody.Part.createFormData("file", imageFile.getName(), requestFileCover);
                MultipartBody.Part apiKey = MultipartBody.Part.createFormData("apiKey", "YOUR_API_KEY");
                MultipartBody.Part token = MultipartBody.Part.createFormData("token", userSession.getToken());


                RestClient.getUploadApiInterface()
                        .uploadForumImage(imgCover, apiKey, token)
                        .enqueue(new ResponseResolver<StatusMessage>(QuestionActivity.this,
                                "addImage", "{token: "+userSession.getToken()+", apiKey: YOUR_API_KEY}") {
                            @Override
                            public void success(StatusMessage data) {
                                LoadingDialog.dismiss();

                                String imageUrl = data.getMessage();
                                // The answer body is an img tag with the returned URL, URL-encoded
                                // like the typed answers that postReply receives.
                                String encodedString = "<img src=\""+imageUrl+"\" />";
                                try {
                                    postReply(URLEncoder.encode(encodedString, "utf-8"));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void failure(APIError error) {
                                LoadingDialog.dismiss();

                                CommonDialog2.getInstance(QuestionActivity.this)
                                        .showDialog(getString(R.string.error), error.getMessage(), getString(R.string.retry), getString(R.string.cancel), true, new CommonDialog2.CommonDialogCallback() {
                                            @Override
                                            public void onPositiveClick() {
                                                try {
                                                    File file;
                                                    // The retry re-uploads from the crop output when one
                                                    // was set, else from the selected image; with
                                                    // neither it does nothing.
                                                    if (cropOutputUri != null) {
                                                        file = new File(FileUtils.getPath(QuestionActivity.this, cropOutputUri));
                                                    } else if (selectedImageUri != null) {
                                                        file = new File(FileUtils.getPath(QuestionActivity.this, selectedImageUri));
                                                    } else {
                                                        return;
                                                    }
                                                    uploadImage(file);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onNegativeClick() {

                                            }
                                        });
                            }
                        });
            }

            // A processing error only closes the loading dialog, without any message.
            public void onError(String message)
            {
                LoadingDialog.dismiss();
            }
        });
        builder.start();
    }


    /**
     * Sends an answer whose text is already URL-encoded; RootPostId and ParentId are both forumId,
     * so the reply attaches directly to the question. SaveReplyResolver handles the result.
     */
    private void postReply(String encodedString)
    {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("PostMessage", encodedString)
                .add("RootPostId", forumId)
                .add("ParentId", forumId)
                .build();
        RestClient.getNewApiInterface()
                .saveForumPostReply(commonParams.getMap())
                .enqueue(new SaveReplyResolver(
                        QuestionActivity.this, true, true, "Forum_SavePostReply", commonParams.toString()));
    }


    /**
     * Handles the save-reply response. As an inner class it holds the activity, exposed as the
     * activity field for the static OpenAnsweredPostClickListener.
     */
    class SaveReplyResolver extends ResponseResolver<StatusMessage>
    {
        /**
         * The enclosing screen, read by OpenAnsweredPostClickListener and OpenAnsweredPostRunnable
         * to reach its views and session.
         */
        final QuestionActivity activity = QuestionActivity.this;

        SaveReplyResolver(Activity context, boolean showLoader, boolean showError, String apiName, String params) {
            super(context, showLoader, showError, apiName, params);
        }

        @Override
        public void success(StatusMessage data) {
            // A blocked reply or status 406 means the answer was not accepted; with a positive
            // already-answered id the user gets the two-button dialog, otherwise a one-button
            // warning.
            if (data.isBlocked() || data.getStatus() == 406) {

                if (data.getAlreadyAnsweredId() > 0) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(QuestionActivity.this);
                    builder.setIcon(R.drawable.ic_valmerix_50dp);
                    builder.setTitle(R.string.valmerix);
                    builder.setMessage(data.getMessage());
                    builder.setCancelable(false);
                    // The positive button runs OpenAnsweredPostRunnable with this response; the
                    // negative button only closes the dialog and leaves the typed text in place.
                    builder.setPositiveButton(R.string.okay_sure, new OpenAnsweredPostClickListener(this, data));
                    builder.setNegativeButton(R.string.edit_answer, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    activeDialog = builder.create();
                    // Showing a dialog for a finishing or destroyed activity fails, so it is
                    // skipped then.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    activeDialog.show();
                    // getButton returns null before show(), so the colour is set afterwards.
                    Button negative = activeDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    if (negative != null) {
                        negative.setTextColor(ContextCompat.getColor(QuestionActivity.this, R.color.gray));
                    }
                } else {
                    CommonDialog.getInstance(QuestionActivity.this).showDialog(QuestionActivity.this.getString(R.string.warning), data.getMessage(), getString(R.string.okay), false, new CommonDialog.DialogCallback() {
                        @Override
                        public void onPositiveClick() {
                        }
                    });
                }
            } else {
                // Accepted: the input is cleared, the share sheet is scheduled (a one-row list
                // means the question had no answers before), the panel closes and the list
                // reloads.
                answerInput.setText("");
                showShareAfterAnswer(forumPosts.size() == 1);
                cancelButton.performClick();
                refreshAfterPost();
            }
        }

        @Override
        public void failure(APIError error) {
        }
    }




    /**
     * Resumes the offer countdown saved in preferences: the saved seconds minus the time since the
     * saved moment. For example, 3600 s saved 10 minutes ago leaves 3,000,000 ms, shown from 00h
     * 50m 00s. It runs only for non-subscribers with more than 0 and less than 48 hours left;
     * otherwise the timer text is hidden.
     */
    private void startOfferTimer()
    {
        long savedTimeMillis = preferences.getLong("infinity_time_long", 0) * 1000;
        String savedDate = preferences.getString("infinity_time_date", "");
        if (!TextUtils.isEmpty(savedDate)) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
            try {
                Date date = sdf.parse(savedDate);
                long savedDateMillis = date.getTime();
                long currentDateMillis = System.currentTimeMillis();
                long elapsedMillis = currentDateMillis - savedDateMillis;
                // A save older than its remaining time leaves 0, which hides the timer.
                if (elapsedMillis < savedTimeMillis) {
                    savedTimeMillis = savedTimeMillis - elapsedMillis;
                } else {
                    savedTimeMillis = 0;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (!isSubscribed && savedTimeMillis > 0 && savedTimeMillis < 48 * 60 * 60 * 1000) {
            offerTimerText.setVisibility(View.VISIBLE);
            // Cancelled first so only one timer updates the text.
            if (offerCountDownTimer != null) {
                offerCountDownTimer.cancel();
            }
            offerCountDownTimer = new CountDownTimer(savedTimeMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished)
                {
                    // Kept in seconds for onPause. The text splits the milliseconds into hours,
                    // minutes and seconds; 3,725,000 ms shows 01h 02m 05s.
                    remainingOfferSeconds = millisUntilFinished / 1000;
                    String text = String.format(Locale.ENGLISH, "Offer ends in: %02dh %02dm %02ds",
                            TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                    offerTimerText.setText(text);
                }

                @Override
                public void onFinish()
                {
                    offerTimerText.setVisibility(View.GONE);
                    remainingOfferSeconds = 0;
                }
            }.start();
        } else {
            offerTimerText.setVisibility(View.GONE);
        }
    }


    /**
     * Sets the title to the asker's name followed by 's Question; an empty name leaves the title
     * unchanged.
     */
    private void setAskerName(final ForumPost question)
    {
        if (!TextUtils.isEmpty(question.getName())) {
            titleText.setText(String.format("%s's Question", question.getName()));
        }
    }


    /**
     * For non-subscribers shows the banner, fills it through AppUtils.setupAdBanner, logs its
     * visibility and makes a click open the subscription screen with the category; subscribers get
     * it hidden. From onCreate catName is never empty, so the fallback text branch is not reached
     * from there.
     */
    private void showInfinityBanner(String catName, final String catId)
    {
        if (!isSubscribed) {
            infinityBanner.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(catName)) {
                AppUtils.setupAdBanner(this, infinityBannerLayout,
                        adMainText, adSubText, adSubText2, logoImage,
                        bannerAdImage, startText, catName);
            } else {
                adMainText.setText(R.string.all_that_you_need_to_study);
                adSubText.setText(R.string.all_tests_all_videos_all_notes);
            }

            String adType = "";
            // The cached banner_data JSON supplies the ad type used in analytics when the banner
            // layout is hidden.
            String bannerData = preferences.getString("banner_data", "");
            if (!TextUtils.isEmpty(bannerData)) {
                BannerAd bannerAd = new Gson().fromJson(bannerData, new TypeToken<BannerAd>(){}.getType());
                adType = bannerAd.getType();
            }

            Bundle logBundle = new Bundle();
            // Ad_Text holds the banner headline when infinityBannerLayout is visible, else the
            // cached ad type; the click handler below follows the same rule for ad_text.
            if (infinityBannerLayout.getVisibility() == View.VISIBLE) {
                logBundle.putString("Ad_Text", adMainText.getText().toString());
            } else {
                logBundle.putString("Ad_Text", adType);
            }
            analytics.logEvent("Question_Screen_Infinity_Ad_Visible", logBundle);

            final String finalAdType = adType;
            infinityBanner.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    AppUtils.logInfinityScreenView(QuestionActivity.this, "Question Screen Infinity Ad");
                    Bundle bundle = new Bundle();
                    bundle.putString("catId", catId);
                    bundle.putString("catName", catName);
                    bundle.putString("courseId", "0");
                    bundle.putString("source", "Question Page Ad");
                    if (infinityBannerLayout.getVisibility() == View.VISIBLE) {
                        bundle.putString("ad_text", adMainText.getText().toString());
                    } else {
                        bundle.putString("ad_text", finalAdType);
                    }
                    Intent intent = new Intent(QuestionActivity.this, SubscriptionPaymentActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);

                    Bundle logBundle = new Bundle();
                    logBundle.putString("Ad_Text", adMainText.getText().toString());
                    analytics.logEvent("Question_Screen_Infinity_Ad_Click", logBundle);
                }
            });
        } else {
            infinityBanner.setVisibility(View.GONE);
        }
    }


    @Override
    public void onBackPressed()
    {
        // Back first closes an open answer panel, then asks before discarding a typed answer, and
        // only then leaves normally.
        if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED || slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        } else if (!TextUtils.isEmpty(answerInput.getText().toString().trim())) {
            CommonDialog2.getInstance(this)
                    .showDialog(null, "Do you want to exit without posting your answer?", "Yes", "No", false, new CommonDialog2.CommonDialogCallback() {
                        @Override
                        public void onPositiveClick() {
                            finish();
                        }

                        @Override
                        public void onNegativeClick() {

                        }
                    });
        } else {
            super.onBackPressed();
        }
    }


    @SuppressLint("RestrictedApi")
    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.ivBackButton:
                // The header back icon follows the same order as onBackPressed but finishes
                // directly instead of calling super.
                if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED || slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                    return;
                }
                if (!TextUtils.isEmpty(answerInput.getText().toString().trim())) {

                    CommonDialog2.getInstance(this)
                            .showDialog(null, "Do you want to exit without posting your answer?", "Yes", "No", false, new CommonDialog2.CommonDialogCallback() {
                                @Override
                                public void onPositiveClick() {
                                    finish();
                                }

                                @Override
                                public void onNegativeClick() {

                                }
                            });
                    return;
                }
                finish();
                break;

            case R.id.ivGoToLearnTab:
                // Opens tab 0 of HomeActivity and closes this screen; the event is logged under
                // the limit popup's cancel name.
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("tab_index", 0);
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED) {
                    //noinspection InlinedApi
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                }
                startActivity(intent);
                finish();

                Bundle bundle = new Bundle();
                bundle.putString("Activity", QuestionActivity.class.getSimpleName());
                analytics.logEvent("MaxLimit_popup_cancel", bundle);
                break;

            case R.id.cvViewAll:
                // The card's own text tells the state: the view-less text means all rows are shown
                // and the list collapses to 20; otherwise it expands to every row. With 27 rows,
                // collapsing shows 20 and View 7 more answers.
                if (viewAllText.getText().toString().equals(getString(R.string.view_less))) {
                    viewAllText.setText("View " + (forumPosts.size() - 20)  + " more answers");
                    answersAdapter.setItemCount(20);
                    answersAdapter.notifyDataSetChanged();
                } else {
                    viewAllText.setText(R.string.view_less);
                    answersAdapter.setItemCount(forumPosts.size());
                    answersAdapter.notifyDataSetChanged();
                }
                break;

            case R.id.ivReport:

                // The menu needs the question row, which is absent until a load has filled the
                // list.
                if (forumPosts.size() == 0) {
                    return;
                }

                final ForumPost question = forumPosts.get(0);
                PopupMenu popup = new PopupMenu(this, v);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_report, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
                {
                    public boolean onMenuItemClick(MenuItem item)
                    {
                        switch (item.getItemId()) {
                            case R.id.action_delete:
                                deletePost(question);
                                break;

                            case R.id.action_edit:
                                showEditDialog(question, true);
                                break;

                            case R.id.action_report:
                            if (forumPosts.size() == 1) {
                                analytics.logEvent("QuesScr_Unanswered_report_ques", null);
                            } else {
                                analytics.logEvent("QuesScr_Answered_report_ques", null);
                            }
                            // With the demo_report flag set in show_demo the report dialog opens
                            // directly; without it the demo report dialog opens.
                            if (getSharedPreferences("show_demo", MODE_PRIVATE).getBoolean("demo_report", false)) {
                                AppUtils.showReportForumDialog(QuestionActivity.this, true, forumId);
                            } else {
                                AppUtils.showDemoReportDialog(QuestionActivity.this, true, forumId);
                            }
                            break;

                            default:
                                return false;
                        }
                        return true;
                    }
                });

                Menu popupMenu = popup.getMenu();
                // Delete shows for the question's author; edit also requires no forumsepratorstart
                // marker, and an empty post counts as editable.
                if (question.getUserId().equalsIgnoreCase(String.valueOf(userSession.getUserId()))) {
                    popupMenu.findItem(R.id.action_delete).setVisible(true);
                    popupMenu.findItem(R.id.action_edit).setVisible(TextUtils.isEmpty(question.getPost()) || !question.getPost().contains("forumsepratorstart"));
                } else {
                    popupMenu.findItem(R.id.action_delete).setVisible(false);
                    popupMenu.findItem(R.id.action_edit).setVisible(false);
                }
                popup.show();
                break;

            case R.id.ivShare:
                // A one-row list means the question has no answers yet.
                if (forumPosts.size() != 1) {
                    analytics.logEvent("QuesScr_Answered_share_topright", null);
                } else {
                    analytics.logEvent("QuesScr_Unanswered_share_topright", null);
                }

                AppUtils.logShareClick(this, "Question Screen Top");
                createShareUrl(false);
                break;

            case R.id.ivCancel:
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                // The keyboard is hidden 350 ms after the panel is told to hide.
                slidingPanel.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideKeyboard();
                    }
                }, 350);
                break;

            case R.id.buffer:
                // Tapping the buffer view brings the keyboard back for the answer box.
                showKeyboard();
                break;

            case R.id.tvSubmitAnswer:
            case R.id.btnSubmitAnswer:
                if (forumPosts.size() == 1) {
                    analytics.logEvent("QuesScr_Unanswered_type_answer_bottom", null);
                } else {
                    analytics.logEvent("QuesScr_Answered_type_answer_bottom", null);
                }
                UserData userData = userSession.getUserData();
                if (userData == null || !userData.isMobileVerified()) {
                    LoginHelper.requestPhoneVerification(QuestionActivity.this, "Please verify your number to post an image. Only Verified users can post answers.");
                    return;
                }
                // Once the first load has set questionText, the panel also draws the question
                // header.
                setupAnswerInput(questionText);
                break;
        }
    }



    /**
     * Opens an edit dialog prefilled with the post's text rendered from HTML and sends the change
     * through updateForumPost. isHeaderPost marks the question itself, whose edit skips the share
     * sheet. It clears openAnswerDialog so a later reload does not open the editor again.
     */
    private void showEditDialog(ForumPost post, boolean isHeaderPost)
    {
        openAnswerDialog = false;

        if (activeDialog != null) {
            activeDialog.dismiss();
        }

        final View view_add = LayoutInflater.from(this).inflate(R.layout.dialog_answer, null);
        final EditText editText = view_add.findViewById(R.id.etUserInput);

        editText.setText(AppUtils.fromHtmlCompat(post.getPost()));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Edit your post");
        builder.setView(view_add);
        final DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(final DialogInterface dialog, final int which)
            {
                // An empty field keeps the dialog open with a required-field error; any text, even
                // only spaces, is sent.
                if (!editText.getText().toString().isEmpty()) {
                    dialog.dismiss();
                    CommonParams commonParams = new CommonParams.Builder()
                            .add("token", userSession.getToken())
                            .add("apiKey", "YOUR_API_KEY")
                            .add("ForumComment", editText.getText())
                            .add("RootPostId", post.getRootPostId())
                            .add("PostId", post.getPostId())
                            .build();


                    RestClient.getNewApiInterface()
                            .updateForumPost(commonParams.getMap())
                            .enqueue(new ResponseResolver<StatusMessage>(
                                    QuestionActivity.this, " Forum_UpdatePost", commonParams.toString()) {
                                @Override
                                public void success(StatusMessage data) {
                                    // Status 406 means the edit was refused and only its message
                                    // is shown; otherwise the share sheet (answers only) and the
                                    // delayed reload follow.
                                    if (data.getStatus() == 406) {
                                        CommonDialog.getInstance(QuestionActivity.this).showDialog("Warning!", data.getMessage(), "OK", false, new CommonDialog.DialogCallback() {

                                            @Override
                                            public void onPositiveClick() {
                                                dialog.dismiss();
                                            }
                                        });
                                    } else {
                                        if (!isHeaderPost) {
                                            showShareAfterAnswer(forumPosts.size() == 1);
                                        }
                                        refreshAfterPost();
                                    }
                                }

                                @Override
                                public void failure(APIError error) {
                                }
                            });
                } else {
                    editText.setError(getString(R.string.error_field_required));
                }
            }
        };
        // The positive button gets no listener here because AlertDialog would close on any tap;
        // the real handler is attached after show() so an empty field can keep the dialog open.
        builder.setPositiveButton(R.string.okay, null);

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

        builder.setCancelable(false);
        activeDialog = builder.create();
        try {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            activeDialog.show();
            final AlertDialog editDialog = activeDialog;
            // This listener calls okListener, which dismisses the dialog only when text is
            // present.
            editDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> okListener.onClick(editDialog, DialogInterface.BUTTON_POSITIVE));
            Button negative = activeDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            if (negative != null) {
                negative.setTextColor(ContextCompat.getColor(this, R.color.gray));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the share sheet 5 seconds after a successful answer or edit, unless the activity is
     * finishing by then. wasUnanswered only picks the analytics event names.
     */
    final void showShareAfterAnswer(final boolean wasUnanswered) {

        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                final View sheetView = LayoutInflater.from(QuestionActivity.this).inflate(R.layout.dialog_answer_share, null);
                final CardView share = sheetView.findViewById(R.id.cvShare);
                ImageView close = sheetView.findViewById(R.id.ivClose);

                shareSheet = new BottomSheetDialog(QuestionActivity.this);
                shareSheet.setContentView(sheetView);
                shareSheet.setCancelable(true);
                shareSheet.setCanceledOnTouchOutside(true);
                ((View) sheetView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
                close.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        shareSheet.dismiss();
                    }
                });
                share.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // This click event is logged only for questions that already had answers;
                        // both cases log the share click below.
                        if (!wasUnanswered) {
                            analytics.logEvent("QuesScr_Answered_share_after_ans_c", null);
                        }
                        AppUtils.logShareClick(QuestionActivity.this, "Question Screen Share Answer popup");
                        createShareUrl(true);
                        shareSheet.dismiss();
                    }
                });
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    if (wasUnanswered) {
                        analytics.logEvent("QuesScr_Unanswered_share_after_ans_v", null);
                    } else {
                        analytics.logEvent("QuesScr_Answered_share_after_ans_v", null);
                    }
                    shareSheet.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 5000);
    }


    /**
     * Deletes a post through deleteForumPost; a post without an id is ignored, and a failure does
     * nothing. On success the screen acts like the adapter's delete action and adds a toast.
     */
    private void deletePost(final ForumPost question)
    {
        if(TextUtils.isEmpty(question.getPostId())){
            return;
        }
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("RootPostId", question.getRootPostId())
                .add("PostId", question.getPostId())
                .build();
        RestClient.getNewApiInterface()
                .deleteForumPost(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(QuestionActivity.this, true, true, "Forum_Delete", commonParams.toString()) {
                    @Override
                    public void success(StatusMessage statusMessage) {
                        // Same steps as the adapter's onPostDeleted: the offline copy is removed,
                        // the screen closes and question_deleted is broadcast.
                        deleteLocalQuestion(forumId);
                        finish();
                        Intent intent = new Intent("question_deleted");
                        LocalBroadcastManager.getInstance(QuestionActivity.this).sendBroadcast(intent);
                        Toast.makeText(QuestionActivity.this, "Deleted successfully", Toast.LENGTH_SHORT).show();
                    }


                    @Override
                    public void failure(APIError error) {
                    }
                });
    }


    /**
     * Removes the offline row addressed by appending postId to the content URI; called with
     * forumId.
     */
    private void deleteLocalQuestion(String postId)
    {
        Uri uri = Uri.withAppendedPath(ContentPageContract.QuestionsOffline.contentUri, String.valueOf(postId));
        int delete = getContentResolver().delete(uri, null, null);
        if (delete != 0) {
            Logger.log(logTag, "Rows deleted: "+delete);
        }
    }



    /**
     * Requests questions similar to questionText, converted from HTML, sending forumId as
     * CurrentPostId; an empty text sends nothing. An empty result or a failure hides the section,
     * and a non-empty result replaces the list in place.
     */
    private void loadSimilarQuestions(String questionText)
    {
        if (TextUtils.isEmpty(questionText)) {
            return;
        }
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("SearchString", AppUtils.fromHtmlCompat(questionText))
                .add("CurrentPostId", forumId)
                .build();
        RestClient.getNewApiInterface()
                .getSimilarQuestions(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<ForumPost>>(QuestionActivity.this,
                        "SimilarQuestions", commonParams.toString()) {
                    @Override
                    public void success(ArrayList<ForumPost> data) {
                        if (data.size() == 0) {
                            similarQuestionsLayout.setVisibility(View.GONE);
                            return;
                        }

                        similarQuestionsLayout.setVisibility(View.VISIBLE);
                        similarQuestions.clear();
                        similarQuestions.addAll(data);
                        similarAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void failure(APIError error) {
                        similarQuestionsLayout.setVisibility(View.GONE);
                    }
                });
    }



    /**
     * Asks the server for a web link to this question and opens the screenshot share with a
     * message built around it; isAnswer picks the loading text, the event and the message wording.
     * A failure offers a retry with the same flag.
     */
    final void createShareUrl(final boolean isAnswer)
    {

        if (isAnswer) {
            LoadingDialog.show(QuestionActivity.this, "Sharing this answer...");
        } else {
            LoadingDialog.show(QuestionActivity.this, "Sharing this question...");
        }

        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", userSession.getToken())
                .add("Id", forumId)
                .add("type", 7)
                .add("userId", userSession.getUserId())
                .add("catId", preferences.getString("catId", "0"))
                .add("catName", preferences.getString("catName", "0"))
                .add("linkType", 24)
                .build();


        RestClient.getNewApiInterface()
                .createWebUrl(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(QuestionActivity.this, false, true, "CreateWebUrl", commonParams.toString())
                {
                    @Override
                    public void success(final StatusMessage response)
                    {
                        LoadingDialog.dismiss();
                        // An empty URL in an otherwise successful response shows the generic error
                        // dialog.
                        if (!TextUtils.isEmpty(response.getUrl())) {

                            String shareUrl = response.getUrl();
                            String s = AppUtils.stripHtmlTags(questionText);
                            // The quoted question is cut to at most 100 characters of plain text;
                            // a 250-character question keeps its first 100.
                            int len = Math.min(s.length(), 100);

                            if (isAnswer) {
                                analytics.logEvent("Posting_Answer_Share_Click", null);
                                String msg = "Hey, check out my answer to this question \"" + s.substring(0, len) + "\" "+"Do Upvote, if you like it! "+shareUrl;
                                AppUtils.shareScreenshot(QuestionActivity.this, msg);
                            } else {
                                analytics.logEvent("Question_Screen_Share_Click", null);
                                String msg = "Hey, I couldn't find the answer to this question \"" + s.substring(0, len) + "\" , Please help out by answering this question on StudyNest. "+shareUrl;
                                AppUtils.shareScreenshot(QuestionActivity.this, msg);
                            }

                        } else {

                            CommonDialog.getInstance(QuestionActivity.this)
                                    .showDialog(null, getString(R.string.something_went_wrong),
                                            "OK", false, new CommonDialog.DialogCallback() {
                                                @Override
                                                public void onPositiveClick() {
                                                }
                                            });
                        }
                    }


                    @Override
                    public void failure(APIError error)
                    {
                        LoadingDialog.dismiss();
                        CommonDialog2.getInstance(QuestionActivity.this)
                                .showDialog("Error", error.getMessage(), getString(R.string.retry), getString(R.string.cancel), false, new CommonDialog2.CommonDialogCallback() {
                                    @Override
                                    public void onPositiveClick() {
                                        createShareUrl(isAnswer);
                                    }

                                    @Override
                                    public void onNegativeClick() {

                                    }
                                });
                    }
                });
    }

    /**
     * Prepares and opens the answer panel: submit and attach listeners are set again on each call,
     * the keyboard appears after 350 ms, openAnswerDialog is cleared and, when questionText is
     * non-empty, the question is drawn above the answer box. Then the panel is anchored.
     */
    private void setupAnswerInput(String questionText)
    {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                analytics.logEvent("QuesScr_type_answerScr_submit", null);
                String input = answerInput.getText().toString().trim();
                if (TextUtils.isEmpty(input)) {
                    return;
                }
                try {
                    // Newlines become br tags and the result is URL-encoded before postReply; an
                    // empty trimmed input sends nothing.
                    input = URLEncoder.encode(input.replaceAll("\n", "<br>"), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                postReply(input);
            }
        });

        attachButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.logEvent("QuesScr_type_answerScr_attach", null);

                PopupMenu popup = new PopupMenu(QuestionActivity.this, v);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_attach, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
                {
                    public boolean onMenuItemClick(MenuItem item)
                    {
                        switch (item.getItemId()) {
                            case R.id.action_image:
                                // Image attachments need a verified mobile number, like typed
                                // answers.
                                UserData userData = userSession.getUserData();
                                if (userData.isMobileVerified()) {
                                    pickImageSource();
                                } else {
                                    LoginHelper.requestPhoneVerification(QuestionActivity.this, "Only verified users can post questions/answers, please verify your phone number for the same.");
                                }
                                break;

                            case R.id.action_video:
                                // For video, the panel closes and, after 350 ms, the keyboard
                                // hides and EditorActivity opens in attach-to-answer mode, with
                                // forumId when one is set.
                                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                                slidingPanel.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideKeyboard();
                                        Bundle bundle = new Bundle();
                                        if (!TextUtils.isEmpty(forumId)) {
                                            bundle.putString("forumId", forumId);
                                        }
                                        bundle.putBoolean("attach_to_answer", true);
                                        bundle.putString("type", "video");
                                        Intent intent = new Intent(QuestionActivity.this, EditorActivity.class);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                }, 350);

                                break;

                            case R.id.action_search:
                                Intent i = new Intent(QuestionActivity.this, AttachSearchContentActivity.class);
                                startActivity(i);
                                break;

                            default:
                                return false;
                        }
                        return true;
                    }
                });
                popup.show();

            }
        });

        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run() {
                showKeyboard();
            }
        }, 350);

        openAnswerDialog = false;
        if (!TextUtils.isEmpty(questionText)) {
            // Read as (no marker and no image tag) or no WebView: plain questions, and all
            // questions in the WebView-less layout, go into the TextView with a bold font and
            // clickable links; the rest are drawn as HTML in the WebView.
            if (!questionText.contains("forumsepratorstart") && !questionText.contains("<img") || questionWebView == null) {
                Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.ttf");
                questionTextView.setVisibility(View.VISIBLE);
                if (questionWebView != null) {
                    questionWebView.setVisibility(View.GONE);
                }
                questionTextView.setText(AppUtils.fromHtmlCompat(questionText));
                questionTextView.setTypeface(tf);
                questionTextView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                questionTextView.setVisibility(View.GONE);
                questionWebView.setVisibility(View.VISIBLE);
                // The mask drops the alpha byte so the value fits a CSS hex colour; toHexString
                // does not pad, so a colour that masks to 0 gives #0; which is rewritten to #000;
                // below.
                int fontColor = ContextCompat.getColor(this, R.color.pure_black) & 0x00ffffff;
                String fontString = "#"+ Integer.toHexString(fontColor);
                int bgColor = ContextCompat.getColor(this, R.color.white) & 0x00ffffff;
                String bgColorString = "#" + Integer.toHexString(bgColor);
                String data = "<link rel='stylesheet' type='text/css' href='solution.css' /><style> body {color: " +
                        fontString +
                        "; background-color: " +
                        bgColorString +
                        ";}</style> <body style='margin: 0; padding: 0'><b>" +
                        questionText +
                        "</b></body>";
                data = data.replace("#0;", "#000;");
                // The asset base URL lets the relative solution.css link load from the app's
                // assets.
                questionWebView.loadDataWithBaseURL("file:///android_asset/", data, "text/html; charset=utf-8", "UTF-8", "");
            }
        }

        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
    }


    /**
     * Request code 1900: a full grant reruns pickImageSource; any denial replaces the active
     * dialog with one offering the app settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 1900:
                if (PermissionUtils.allGranted(grantResults)) {
                    pickImageSource();
                } else {
                    // An earlier dialog still on screen is closed before the settings prompt
                    // replaces it.
                    if (activeDialog != null && activeDialog.isShowing()) {
                        activeDialog.dismiss();
                    }
                    final AlertDialog.Builder builder = new AlertDialog.Builder(QuestionActivity.this);
                    builder.setIcon(R.drawable.ic_valmerix_50dp);
                    builder.setTitle(R.string.valmerix);
                    builder.setMessage(PermissionUtils.PERMISSION_DENIED_MESSAGE);
                    builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // activeDialog is this dialog by the time a button is pressed, since
                            // it is assigned right after create().
                            activeDialog.dismiss();
                            PermissionUtils.openAppSettings(QuestionActivity.this);
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            activeDialog.dismiss();
                        }
                    });
                    activeDialog = builder.create();
                    try {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        activeDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Share sheet currently or last shown, from either showShareDialog or showShareAfterAnswer;
     * onDestroy dismisses it.
     */
    BottomSheetDialog shareSheet;
    /**
     * Bottom sheet shown when the screen opens with ShareQuestionDialog; its share button creates
     * a question link like the header share icon.
     */
    private void showShareDialog()
    {
        final View sheetView = LayoutInflater.from(this).inflate(R.layout.dialog_question_share, null);
        TextView cancel = sheetView.findViewById(R.id.tvCancel);
        TextView share = sheetView.findViewById(R.id.tvShare);
        TextView title = sheetView.findViewById(R.id.tvTitle);
        TextView message = sheetView.findViewById(R.id.tvMessage);
        title.setText("Your Question is Live!");
        message.setText("Share this with your friends to get answers more quickly!");

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 10 dp margins on the sides and bottom keep the sheet away from the screen edges.
        int margin10 = ViewUtils.dpToPx(this, 10);
        params.setMarginStart(margin10);
        params.setMarginEnd(margin10);
        params.setMargins(margin10, 0, margin10, margin10);


        shareSheet = new BottomSheetDialog(this);
        shareSheet.setContentView(sheetView, params);
        shareSheet.setCancelable(true);
        shareSheet.setCanceledOnTouchOutside(true);
        ((View) sheetView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareSheet.dismiss();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.logShareClick(QuestionActivity.this, "Question Screen Share Question popup");
                createShareUrl(false);
                shareSheet.dismiss();
            }
        });
        try {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            shareSheet.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Id of the question's root post: the request key for loads, replies and sharing, and the key
     * of the offline cache row.
     */
    private String forumId;
    /**
     * Question HTML from the first successful load; null before that load in onCreate and reset to
     * empty in onNewIntent.
     */
    String questionText;

    /** "Okay, sure" on the already-answered warning: opens the user's existing answer. */
    static final class OpenAnsweredPostClickListener implements DialogInterface.OnClickListener {
        /**
         * The listener is static, so it reaches the activity through resolver.activity.
         */
        final SaveReplyResolver resolver;
        final StatusMessage message;

        OpenAnsweredPostClickListener(SaveReplyResolver resolver, StatusMessage message) {
            this.resolver = resolver;
            this.message = message;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // runOnUiThread runs the action at once when called on the main thread, else posts it
            // there.
            resolver.activity.runOnUiThread(new OpenAnsweredPostRunnable(this));
        }
    }
}
