/*
 * Shows one course's detail screen. The course id from the launching intent feeds a view model
 * whose cached details are bound into cards and lists. A server reload happens when nothing is
 * cached, the cache is older than eight hours, the user pulls to refresh, or a purchase or
 * test-attempt broadcast arrives. Enroll, leave, rate, share and raise-demand actions each call a
 * REST endpoint, then update the shared courseDetailsObject through saveCourseToDb and bindCourse.
 * The lifecycle matters: onResume starts the offer countdown and registers receivers, onPause
 * stores the remaining seconds, and onDestroy unregisters receivers, dismisses dialogs and cancels
 * the timer.
 */
package com.valmerix.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import com.bumptech.glide.Glide;
import com.valmerix.adapter.CourseContentAdapter;
import com.valmerix.adapter.CourseListAdapter3;
import com.valmerix.adapter.HorizontalCourseAdapter;
import com.valmerix.adapter.StringListAdapter;
import com.valmerix.asynctask.OneTapSignInTask;
import com.valmerix.callback.ItemClickListener;
import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog;
import com.valmerix.commondialog.CommonDialog2;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.databinding.ActivityCourseBinding;
import com.valmerix.databinding.FeedbackDialogBinding;
import com.valmerix.databinding.LayoutShareBinding;
import com.valmerix.datamodels.BannerAd;
import com.valmerix.datamodels.Content;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.CourseContentList;
import com.valmerix.datamodels.CourseDetailsObject;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.sqlite.CourseContract;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CourseNavigator;
import com.valmerix.util.FileUtils;
import com.valmerix.util.Logger;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.UserSessionStore;
import com.valmerix.viewmodels.CourseDetailsViewModel;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class CourseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag for the sign-in result messages written in onActivityResult.
     */
    private static final String TAG = CourseActivity.class.getSimpleName();
    SwipeRefreshLayout swipeRefresh;
    CourseDetailsObject courseDetailsObject;
    CardView leaveCourseCard;
    NestedScrollView scrollView;
    ProgressWheel progressWheel;
    RelativeLayout placeholderLayout;
    LinearLayout noInternetLayout;
    Gson gson;

    /**
     * Prints at most one decimal place, so an average of 4.0 shows as "4" and 4.56 rounds to
     * "4.6".
     */
    final DecimalFormat decimalFormat = new DecimalFormat("#.#");
    /**
     * DecimalFormat keeps only the interval after the last grouping separator, so this pattern
     * groups by threes: 1234567 formats as "1,234,567".
     */
    final DecimalFormat countFormat = new DecimalFormat("##,##,###");
    private String courseId;
    private String catId;
    private String catName;
    private TextView userName;
    TextView enrolledUsersText;
    TextView placeholderText;
    TextView ratingText;
    private TextView enrollNowButton;
    private TextView relatedForumText;
    private Uri courseUri;
    FirebaseAnalytics analytics;
    boolean isEnrolled;
    private CommonDialog commonDialog;
    AlertDialog alertDialog;
    private TextView descriptionText;
    private TextView timerText;
    private TextView startText;
    private TextView timeLeftText;
    private TextView adMainText;
    private TextView adSubText;
    private TextView adSubText2;
    Button okButton;
    private Button done1Button;
    private Button done6Button;
    private CardView progressCard;
    private CardView feedbackCard;
    private CardView infinityBannerCard;
    private CardView upgradeCard;
    private CardView demoContentCard;
    private CardView demoLeaveCard;
    private TextView courseTitle;
    private EditText commentEdit;
    private View renewView;
    private ImageView backButton;
    private ImageView shareImage;
    private ImageView courseImage;
    private ImageView logoImage;
    private ImageView bannerAdImage;
    private RecyclerView subCoursesView;
    private RecyclerView contentsView;
    private LinearLayout infinityBannerLayout;
    private LinearLayout relatedCoursesLayout;
    private LinearLayout commentLayout;
    private RecyclerView relatedCoursesView;
    private HorizontalCourseAdapter relatedAdapter;
    private View ratingPromptView;
    private View transOverlayView;
    private CourseListAdapter3 courseListAdapter;
    private CourseContentAdapter contentListAdapter;
    private SharedPreferences prefs;
    UserSessionStore userSession;
    private SharedPreferences appRaterPrefs;
    private String shareUrl;
    private String bannerType;
    /**
     * Compared against each new suggestion query in the topic watcher and reset to empty whenever
     * the typed text stops qualifying for a search.
     */
    private String lastSearchQuery = "";
    private ArrayList<CourseContentList> contentList;
    private ArrayList<Course> subCourseList;
    private boolean isSubscribed;
    /**
     * Persisted screen-open counter, increased once per onCreate. Its parity decides whether the
     * upgrade card shows and which share dialog opens, and values above 5 allow the feedback card.
     */
    private long viewCount;
    private float rating;
    private Dialog dialog;
    private CountDownTimer countDownTimer;
    /**
     * Seconds left on the offer countdown, refreshed on every tick and zeroed when it finishes.
     * onPause stores it only while it is nonzero.
     */
    private long infinitySeconds;
    private GoogleSignInClient signInClient;
    /**
     * Starts from the stored preference and is written back after each cancelled one-tap sign-in,
     * so the count survives restarts.
     */
    private int oneTapCancelCount;
    private StringListAdapter suggestionAdapter;
    private ArrayList<String> suggestionTitles;
    private ArrayList<Content> suggestionContents;
    ActivityCourseBinding binding;
    ArrayList<Course> relatedCourses;
    int defaultIndex = 1;

    /**
     * Registered in onResume for "content_purchased". A purchase makes both upsell cards obsolete,
     * so it hides them and reloads with the full-screen loader. onActivityResult sends this same
     * action after a successful payment result.
     */
    private BroadcastReceiver purchaseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            infinityBannerCard.setVisibility(View.GONE);
            upgradeCard.setVisibility(View.GONE);
            loadCourseDetails(true, "");
        }
    };

    /**
     * Registered for "test_attempted". Clearing the stored update time makes the next request send
     * an empty lastUpdateDateTime instead of the cached stamp, and the reload runs in the
     * background without the placeholder.
     */
    private BroadcastReceiver attemptReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (courseDetailsObject != null)
                courseDetailsObject.setLastUpdateTime("");
            loadCourseDetails(false, "");
        }
    };


    /**
     * Requests the course details and hands the response to CourseDetailsResolver along with the
     * showLoader flag. When showLoader is true the scroll content is swapped for the placeholder
     * with a spinner, and the placeholder shows tempMessage or, if that is empty, the next
     * rotating quote.
     */
    final void loadCourseDetails(boolean showLoader, String tempMessage) {

        if (showLoader) {
            placeholderLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            okButton.setVisibility(View.GONE);
            progressWheel.setVisibility(View.VISIBLE);
            progressWheel.startSpinning();
            noInternetLayout.setVisibility(View.GONE);

            String placeholderMessage;
            if (TextUtils.isEmpty(tempMessage)) {
                placeholderMessage = AppUtils.getNextQuote(this);
            } else {
                placeholderMessage = tempMessage;
            }

            placeholderText.setText(placeholderMessage);
        }

        // The stamp sent here is the one saveCourseToDb wrote in "MM/dd/yyyy hh:mm:ss a" form.
        // With no cached object, or after a receiver or refresh cleared it, an empty string is
        // sent.
        String lastUpdateTime = courseDetailsObject == null ? "" : courseDetailsObject.getLastUpdateTime();
        CommonParams commonParams;
        // The endpoint depends on the session: an empty token selects the logged-out variant, any
        // other token the full-details call, and both share the same parameter map.
        commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", userSession.getToken())
                .add("courseId", courseId)
                .add("lastUpdateDateTime", lastUpdateTime)
                .build();

        (TextUtils.isEmpty(userSession.getToken())
                ? RestClient.getNewApiInterface().getCourseDetailsLogout(commonParams.getMap())
                : RestClient.getNewApiInterface().getAllCourseDetails(commonParams.getMap()))
                .enqueue(new CourseDetailsResolver(this, this, "Course_AllDetails", commonParams.toString(), showLoader));
    }

    /**
     * Asks the server for a shareable web link for this course, with linkType taken from the
     * caller. position picks the share target later: 0 opens a chooser, 1 and 2 target fixed app
     * packages. Category values come from preferences, defaulting to "0", not from the catId and
     * catName fields.
     */
    private void shareCourseLink(final int position, int type){
        LoadingDialog.show(this, "Sharing this course...");

        CommonParams commonParams  = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("Id", courseId)
                .add("type", 13)
                .add("userId", userSession.getUserId())
                .add("catId", prefs.getString("catId","0"))
                .add("catName", prefs.getString("catName","0"))
                .add("linkType", type)
                .build();

        RestClient.getNewApiInterface().createWebUrl(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(this, false, true, "CreateWebUrl", commonParams.toString()) {
            @Override
            public void success(final StatusMessage statusMessage) {
                // The blocking loader is dismissed on success and on failure alike, so a failed
                // request leaves only the screen behind.
                LoadingDialog.dismiss();
                // A returned URL is cached in shareUrl, so later share taps call shareScreenshot
                // directly without another request. An empty URL only produces a toast.
                if(!TextUtils.isEmpty(statusMessage.getUrl())){
                    shareUrl = statusMessage.getUrl();
                    shareScreenshot(position, statusMessage.getUrl());
                }else{
                    Toast.makeText(CourseActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void failure(APIError error) {
                LoadingDialog.dismiss();
            }
        });
    }

    // Saves a content demand raised for this course
    final void raiseDemand(String topic, int demandType) {
        // Description is sent empty and the suggested content id is "0", so only the topic, the
        // demand type and this course id vary between calls.
        CommonParams commonParams;

        commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("Topic", topic)
                .add("Description", "")
                .add("DemandType", demandType)
                .add("SuggestedCourseId", courseId)
                .add("SuggestedContentId", "0")
                .build();

        RestClient.getNewApiInterface().saveDemand(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(this, true, true, "Forum_SaveDemand", commonParams.toString()) {

            @Override
            public void success(final StatusMessage statusMessage) {

                // Three outcomes: a blocked response with a link in its message gets a two-button
                // alert, a blocked response without a link gets a plain dialog, and an unblocked
                // response with a forum id gets a confirmation. An unblocked response without a
                // forum id shows nothing.
                if (statusMessage.isBlocked()) {
                    String message = statusMessage.getMessage();
                    if (!TextUtils.isEmpty(message) && message.contains("href")) {
                        // The dialog body is the HTML message rendered to plain text with doubled
                        // line breaks collapsed, while the buttons work from the raw HTML.
                        alertDialog = new AlertDialog.Builder(CourseActivity.this).setTitle(R.string.valmerix).setIcon(R.drawable.ic_valmerix_50dp).setCancelable(true).setMessage(
                                        AppUtils.fromHtmlCompat(message).toString().replaceAll("\n\n", "\n")).setPositiveButton("View Question", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Re-parses the raw HTML to find its link spans. The first
                                        // span's URL is routed through the app's deep-link
                                        // handler; if there is no span the click does nothing
                                        // extra.
                                        CharSequence sp = Html.fromHtml(message);
                                        URLSpan[] urls = new SpannableStringBuilder(sp).getSpans(0, sp.length(), URLSpan.class);
                                        if (urls.length > 0) {
                                            AppUtils.handleDeepLink(Uri.parse(urls[0].getURL()), CourseActivity.this, "Course");
                                            if (alertDialog != null) alertDialog.dismiss();
                                        }
                                    }
                                }).setNegativeButton("Search Answer", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Searches the app's content for the same topic that was
                                        // submitted as the demand.
                                        Intent intent = new Intent(CourseActivity.this, SearchResultActivity.class);
                                        intent.putExtra("query", topic);
                                        startActivity(intent);
                                    }
                                }).create();
                        // Showing a dialog on a finishing or destroyed activity can throw, so the
                        // state is checked first and any remaining exception is ignored.
                        try {
                            if (!isFinishing() && !isDestroyed())
                                alertDialog.show();
                        } catch (Exception ignored) {
                        }
                    } else {
                        commonDialog.showDialog(null, statusMessage.getMessage(), getString(R.string.okay), true, new CommonDialog.DialogCallback() {
                            @Override
                            public void onPositiveClick() {}
                        });
                    }
                } else if (!TextUtils.isEmpty(statusMessage.getForumId())) {
                    commonDialog.showDialog("Request Received", "Your request has been shared with the Course Creator and even posted as a question in the community to get a faster response.", "OK", false, new CommonDialog.DialogCallback() {
                        @Override
                        public void onPositiveClick() {}
                    });
                }
            }

            @Override
            public void failure(APIError error) {}
        });
    }

    /**
     * Saves a course rating locally and on the server. An empty comment is accepted only for a
     * 5-star rating: rating 3 with "" shows a toast and returns before anything is stored or sent.
     */
    private void submitRating(float rating, String comment) {
        if (TextUtils.isEmpty(comment) && rating != 5) {
            Toast.makeText(this, "Please enter a comment", Toast.LENGTH_SHORT).show();
            return;
        }

        // Writing the rating into the cached course means the next bindCourse sees getRated() as
        // nonzero and keeps the feedback card hidden.
        if (courseDetailsObject != null && courseDetailsObject.getCourseDetails() != null) {
            courseDetailsObject.getCourseDetails().setRated(rating);
            saveCourseToDb(courseDetailsObject);
        }

        // The success toast and hiding the card come before the request, and the callbacks ignore
        // the result, so what the user sees does not depend on the server's answer.
        Toast.makeText(this, R.string.feedback_success_message, Toast.LENGTH_LONG).show();
        feedbackCard.setVisibility(View.GONE);

        CommonParams commonParams = new CommonParams.Builder()
                .add("CourseId", courseId)
                .add("Rating", rating)
                .add("feedback", comment)
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();

        Bundle params = new Bundle();
        params.putString("Screen_Name", "Course Screen");
        analytics.logEvent("Rating_Given", params);

        // Fire-and-forget: both callbacks are empty.
        RestClient.getNewApiInterface().updateCourseRating(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(this, "UpdateCourseRating", commonParams.toString()) {
            @Override
            public void success(final StatusMessage messageModel) {
            }

            @Override
            public void failure(APIError error) {
            }
        });
    }

    /**
     * Loads courses from the same category into relatedCourses, the list relatedAdapter was built
     * on in onCreate. The onChanged observers call it only while that list is empty and a user is
     * logged in.
     */
    final void loadRelatedCourses(String courseTitle, String catName, String catId) {

        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", userSession.getToken())
                .add("currentCourseId", courseId)
                .add("currentCourseTitle", courseTitle)
                .add("catId", catId)
                .add("catName", catName)
                .build();

        RestClient.getNewApiInterface().getRelatedCourses(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<Course>>(this, "RelatedCourses", commonParams.toString()) {

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void success(final ArrayList<Course> courses) {

                // An empty response hides the whole related-courses section instead of showing an
                // empty carousel.
                if (courses.size() != 0) {

                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // filtering the list it walks.
                    for (Iterator<Course> iterator = courses.iterator(); iterator.hasNext(); ) {
                        Course course = iterator.next();
                        // Matches against the title currently shown in the courseTitle view, not
                        // the courseTitle parameter, and ignores case, so "Algebra" also drops
                        // "ALGEBRA".
                        if (course.getTitle().equalsIgnoreCase(CourseActivity.this.courseTitle.getText().toString())) {
                            iterator.remove();
                        }
                    }

                    // The list is refilled in place rather than replaced because the adapter holds
                    // this same instance.
                    relatedCourses.clear();
                    relatedCourses.addAll(courses);
                    relatedAdapter.notifyDataSetChanged();
                } else {
                    relatedCoursesLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(APIError error) {
                // A failed request hides the section just as an empty result does.
                relatedCoursesLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fills the raise-demand dialog's suggestion list for a typed topic. suggestionTitles feeds
     * suggestionAdapter and suggestionContents is kept parallel by index, so a tap on row i opens
     * suggestionContents.get(i). The transparent overlay is shown only while there are results.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void searchContentSuggestions(String query, RelativeLayout layLayout, ProgressWheel progressWheel){
        progressWheel.startSpinning();
        layLayout.setVisibility(View.VISIBLE);
        progressWheel.setVisibility(View.VISIBLE);

        CommonParams params = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", userSession.getToken())
                .add("query", query)
                .build();

        RestClient.getNewApiInterface().searchContentAutoComplete(params.getMap())
                .enqueue(new ResponseResolver<ArrayList<Content>>(this, "Search_Content_AutoComplete", params.toString()) {
            @Override
            public void success(final ArrayList<Content> contents) {
                progressWheel.stopSpinning();
                progressWheel.setVisibility(View.GONE);
                if (contents.size() != 0) {
                    suggestionTitles.clear();
                    suggestionContents.clear();
                    // Keeps at most the first ten results: 25 matches produce 10 rows and 4
                    // matches produce 4.
                    for (int i=0; i<Math.min(contents.size(), 10); i++){
                        Content content = contents.get(i);
                        suggestionTitles.add(content.getTitle());
                        suggestionContents.add(content);
                    }

                    suggestionAdapter.notifyDataSetChanged();
                    // The overlay catches taps outside the list; its click handler, set when the
                    // dialog is built, clears the suggestions.
                    transOverlayView.setVisibility(View.VISIBLE);
                } else {
                    // With no matches both parallel lists are emptied and the overlay hidden, but
                    // the suggestion panel itself stays visible with its spinner stopped.
                    suggestionTitles.clear();
                    suggestionContents.clear();
                    suggestionAdapter.notifyDataSetChanged();
                    transOverlayView.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(APIError error) {
                // A failed search stops the spinner and clears the suggestions the same way an
                // empty result does.
                progressWheel.stopSpinning();
                progressWheel.setVisibility(View.GONE);
                suggestionTitles.clear();
                suggestionContents.clear();
                suggestionAdapter.notifyDataSetChanged();
                transOverlayView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Removes the user's enrollment on the server. On success the locally cached row is deleted
     * and the screen rebinds as not enrolled, which brings back the enroll button and hides the
     * analysis card.
     */
    private void unenrollCourse() {
        CommonParams commonParams  = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("CourseId", courseId)
                .build();

        RestClient.getNewApiInterface().removeEnrolledCourse(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(this, false, true, "RemovePurchaseCourse", commonParams.toString()) {
            @Override
            public void success(final StatusMessage statusMessage) {
                // Local cleanup runs only when details were loaded, but the "enrolled_courses"
                // broadcast below goes out on every success.
                if (courseDetailsObject != null) {
                    deleteCourseRecord();
                    isEnrolled = false;
                    courseDetailsObject.getCourseDetails().setIsEnrolled(false);
                    bindCourse(courseDetailsObject.getCourseDetails());
                }
                LocalBroadcastManager.getInstance(CourseActivity.this).sendBroadcast(new Intent("enrolled_courses"));
            }

            @Override
            public void failure(APIError error) {
            }
        });
    }

    /**
     * Recolors and re-fonts the current alertDialog's buttons. AlertDialog creates its buttons
     * only once the dialog is shown, so this has to run after show(), which is why the
     * raise-demand path calls it right after showing; the null checks cover dialogs with only one
     * button.
     */
    private void styleDialogButtons(){
        Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);

        if (negativeButton != null) {
            negativeButton.setTextColor(ContextCompat.getColor(CourseActivity.this, R.color.darkest_blue_new));
            negativeButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf"));
        }

        if (positiveButton != null) {
            positiveButton.setTextColor(ContextCompat.getColor(CourseActivity.this, R.color.darkest_blue_new));
            positiveButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lato-Black.ttf"));
        }
    }

    /**
     * Text-only share, used when shareScreenshot fails. Position 0 opens a chooser when any app
     * handles text, 1 and 2 pin the intent to fixed app packages and toast when that app is
     * absent, and any other position does nothing.
     */
    private void shareViaApp(int position, String url){

        String textMessage;
        String courseName = courseTitle.getText().toString();

        // Same wording as the caption shareScreenshot attaches, so the fallback differs only by
        // the missing image.
        textMessage = "Check this course I joined on StudyHub - \"" + courseName + "\"\n" + "on StudyHub " + url;

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, textMessage);

        PackageManager pm = getPackageManager();

        switch (position) {
            case 0:
                // resolveActivity returns null when no installed app accepts the intent; checking
                // first avoids an ActivityNotFoundException from startActivity.
                if (intent.resolveActivity(pm) != null) {
                    startActivity(Intent.createChooser(intent, "Share using"));
                } else {
                    Toast.makeText(CourseActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                }
                break;

            case 1:
                intent.setPackage("com.whatsapp");
                if (intent.resolveActivity(pm) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(CourseActivity.this, "WhatsApp application not installed.", Toast.LENGTH_LONG).show();
                }
                break;

            case 2:
                intent.setPackage("com.facebook.katana");
                if (intent.resolveActivity(pm) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(CourseActivity.this, "Facebook application not installed.", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Deletes this course's cached row through the content provider. Errors are printed and
     * swallowed, so unenrollCourse still updates the screen when the delete fails.
     */
    private void deleteCourseRecord() {
        try {
            if (courseUri != null)
                getContentResolver().delete(courseUri, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only positions 1 and 3 log an event; the share dialog passes 1 for its app-share button and
     * 3 for the other, and any other value logs nothing.
     */
    private void logShareSource(int position) {
        Bundle params = new Bundle();
        params.putString("Screen_Name", "Course Screen");

        switch (position) {
            case 1:
                analytics.logEvent("Share_with_friend_share", params);
                break;

            case 3:
                analytics.logEvent("Share_with_friend_whatsapp", params);
                break;
        }
    }

    /**
     * Stamps the passed object with the current time, serializes it with Gson, and upserts it
     * under courseUri. It mutates the caller's object: the new stamp is what loadCourseDetails
     * sends next and what refreshIfStale measures staleness from.
     */
    final void saveCourseToDb(CourseDetailsObject courseDetailsObject) {

        long now = System.currentTimeMillis();
        Date currentTime = new Date(now);
        // Locale.US fixes the AM/PM markers so refreshIfStale and updateInfinityTimer, which parse
        // with the same pattern and locale, can read the stamp back.
        String lastUpdateTime = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(currentTime);

        courseDetailsObject.setLastUpdateTime(lastUpdateTime);
        Gson gson = new Gson();
        String courseObject = gson.toJson(courseDetailsObject);

        ContentValues cValues = new ContentValues();
        cValues.put("course_id", courseId);
        cValues.put("course_string", courseObject);
        cValues.put("course_date", lastUpdateTime);

        String[] projection = new String[]{"_id", "course_id"};
        // Upsert: a null cursor or zero rows means nothing is cached yet, so the row is inserted
        // at the table URI; otherwise the existing row at the course URI is updated.
        Cursor cursor = getContentResolver().query(courseUri, projection, null, null, null);

        if (cursor == null || cursor.getCount() < 1)
            getContentResolver().insert(CourseContract.Courses.contentUri, cValues);
        else
            getContentResolver().update(courseUri, cValues, null, null);
        // The cursor only served the row-count check and is closed right after it.
        if (cursor != null)
            cursor.close();

    }

   /**
    * Shows the course contents sorted by sortOrder. The passed list is sorted in place, so the
    * caller's list changes order too. A null or empty list hides the view without touching the
    * current adapter data.
    */
   final void bindContentList(ArrayList<CourseContentList> courseContentList, String catId, String catName, String subCourseName) {
        if (courseContentList != null && courseContentList.size() != 0) {
            contentsView.setVisibility(View.VISIBLE);
            Collections.sort(courseContentList, new Comparator<CourseContentList>() {
                @Override
                public int compare(CourseContentList lhs, CourseContentList rhs) {
                    // Ascending by sortOrder: items with orders 3, 1, 2 end up as 1, 2, 3.
                    return Integer.compare(lhs.getSortOrder(), rhs.getSortOrder());
                }
            });
            // Comparing the Gson JSON of the incoming and current lists skips the adapter refresh
            // when a background reload returns identical data, so the list does not redraw for
            // nothing.
            String newContents = gson.toJson(courseContentList);
            String oldContents = gson.toJson(contentList);
            // The adapter is created only on the first non-empty bind and keeps a reference to
            // contentList, so later binds only refill that list and notify.
            if (contentListAdapter == null) {
                contentList.clear();
                contentList.addAll(courseContentList);

                contentListAdapter = new CourseContentAdapter(CourseActivity.this, contentList, courseId, courseId, catId, catName, subCourseName, "Course Screen");
                contentsView.setLayoutManager(new LinearLayoutManager(this));
                contentsView.setAdapter(contentListAdapter);
            } else if (!oldContents.equals(newContents)) {
                contentList.clear();
                contentList.addAll(courseContentList);
                contentListAdapter.notifyDataSetChanged();
            }
        } else
            contentsView.setVisibility(View.GONE);

    }

    /**
     * Recomputes the offer time left from two preferences written by onPause: the seconds
     * remaining and the moment they were saved. Elapsed time since that moment is subtracted, so
     * stored 3600 s saved ten minutes ago gives 3,600,000 − 600,000 = 3,000,000 ms, fifty minutes.
     */
    private void updateInfinityTimer(){
        long infinityTimeLeft = prefs.getLong("infinity_time_long", 0) * 1000;
        String infinityTimeLeftString = prefs.getString("infinity_time_date", "");

        DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);

        try {
            if (!infinityTimeLeftString.isEmpty()) {
                Date infinityTimeDate;
                long infinityTimeInMillis;

                infinityTimeDate = dateFormat.parse(infinityTimeLeftString);
                infinityTimeInMillis = infinityTimeDate.getTime();

                long elapsedTime = System.currentTimeMillis() - infinityTimeInMillis;

                // Once the elapsed time reaches the stored amount the result clamps to zero
                // instead of going negative.
                if (elapsedTime < infinityTimeLeft)
                    infinityTimeLeft -= elapsedTime;
                else
                    infinityTimeLeft = 0;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The countdown shows only for non-subscribers with between zero and 48 hours left (172800
        // s × 1000 = 172,800,000 ms); anything else hides the timer text.
        if (!isSubscribed && infinityTimeLeft > 0 && infinityTimeLeft < 172800 * 1000L) {
            timerText.setVisibility(View.VISIBLE);

            // countDownTimer is shared with the renewal countdown in bindCourse; the old timer is
            // cancelled first so two timers never write the offer text together.
            if(countDownTimer != null) countDownTimer.cancel();
            countDownTimer = new CountDownTimer(infinityTimeLeft, 1000) {
                public void onFinish() {
                    timerText.setVisibility(View.GONE);
                    infinitySeconds = 0;
                }

                public void onTick(long millisUntilFinished) {

                    // Each tick keeps the remaining whole seconds so onPause can store them.
                    infinitySeconds = millisUntilFinished / 1000;

                    // Hours are total hours, not reduced modulo 24: 3,000,000 ms shows "00h 50m
                    // 00s", and 30 hours shows "30h" followed by minutes and seconds.
                    String infinityTimeFormat = String.format(
                            Locale.ENGLISH,
                            "Offer ends in: %02dh %02dm %02ds",
                            TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(
                                    TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(
                                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
                    );

                    timerText.setText(infinityTimeFormat);
                }
            }.start();
        } else {
            timerText.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the course header, enrollment state, upsell cards, counts, rating, study group and
     * subscription banners. It reads isEnrolled, isSubscribed and viewCount, so callers set
     * isEnrolled first; a course the user owns counts as enrolled.
     */
    final void bindCourse(final Course course) {

        courseTitle.setText(course.getTitle());

       AppUtils.trackScreen(this, "MainCourse: "+course.getTitle());
        if (course.isOwner() || isEnrolled) {
            isEnrolled = true;
            enrollNowButton.setVisibility(View.GONE);
            binding.cvAnalysis.setVisibility(View.VISIBLE);
        } else {
            binding.cvAnalysis.setVisibility(View.GONE);
            enrollNowButton.setVisibility(View.VISIBLE);
            progressCard.setVisibility(View.GONE);
        }

        // The upgrade card needs all five conditions; the parity test shows it on every other
        // screen open, e.g. on view 4 but not on view 5.
        if (isEnrolled && !isSubscribed && course.isCourseInInfinity() && viewCount % 2 == 0 && !TextUtils.isEmpty(userSession.getToken())) {
            upgradeCard.setVisibility(View.VISIBLE);
            analytics.logEvent("CourseScr_bottom_floating_act_ad_visible", null);

            upgradeCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AppUtils.logInfinityScreenView(CourseActivity.this, "Course Bottom Floating Ad");

                    Bundle params = new Bundle();
                    params.putString("catId", catId);
                    params.putString("catName", catName);
                    params.putString("courseId", courseId);
                    params.putString("source", "Course Ad");
                    params.putString("ad_text", "StudyHub Infinity");
                    params.putString("id", "cid="+courseId);

                    Intent intent1 = new Intent(CourseActivity.this, SubscriptionPaymentActivity.class);
                    intent1.putExtras(params);

                    // Reordering an existing payment screen to the front is requested only when
                    // the REORDER_TASKS permission is granted; otherwise a plain start is used.
                    if (ContextCompat.checkSelfPermission(CourseActivity.this, Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED) {
                        intent1.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    }

                    startActivity(intent1);
                    analytics.logEvent("CourseScr_bottom_floating_act_ad_click", null);
                }
            });

        }else{
            upgradeCard.setVisibility(View.GONE);
        }

        // Asks for a rating only on unrated courses the user is enrolled in, and not before the
        // sixth screen open (viewCount > 5).
        if (course.getRated() == 0 && isEnrolled && viewCount > 5) {
            feedbackCard.setVisibility(View.VISIBLE);
            Bundle params = new Bundle();
            params.putString("Screen_Name", "Course Screen");
            analytics.logEvent("Rating_Shown", params);

        }else{
            feedbackCard.setVisibility(View.GONE);

        }

        if (course.getEnrolled() > 0) {
            // Integer division by ten: 12345 enrolled becomes 1234 and reads "1,234 students
            // learning this week". A count of zero or less leaves the existing text untouched.
            long corrected = course.getEnrolled() / 10;
            String dispEnrolled = String.format("%s students learning this week", countFormat.format(corrected));
            enrolledUsersText.setText(dispEnrolled);
        }

        if (!TextUtils.isEmpty(course.getImage()) && !isFinishing() && !isDestroyed()) {
            // Spaces in the image URL are turned into '+'. Glide refuses to start a load for a
            // destroyed activity, which is why the activity state is checked first.
            Glide.with(this).load(course.getImage().replace(" ", "+"))
                    .placeholder(R.mipmap.no_image_icon).centerCrop().into(courseImage);

        }

        // The listener is replaced on every bind so it captures the current course's user id, and
        // it does nothing for logged-out users.
        userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(userSession.getToken()))
                CourseNavigator.openUserProfile(CourseActivity.this, course.getUserId());
            }
        });

        // The helper's leading "Includes: " is stripped and replaced with "Includes " so the label
        // reads without a colon.
        String includes = AppUtils.getIncludesText(String.valueOf(course.getDocCount()), String.valueOf(course.getQuizCount()),
                String.valueOf(course.getVidCount())).replace("Includes: ", "");
        includes = "Includes "+includes;
        descriptionText.setText(includes);
        userName.setText(AppUtils.fromHtmlCompat("By <u>" + course.getName() + "</u>"));
        // This runs after the enrollment branch and overrides the analysis card's visibility from
        // there: a course with no quizzes hides it even for enrolled users, and one with quizzes
        // shows it either way.
        if(course.getQuizCount()>0){
            binding.cvDynamicTest.setVisibility(View.VISIBLE);
            binding.cvAnalysis.setVisibility(View.VISIBLE);
        }
        else{
            binding.cvDynamicTest.setVisibility(View.GONE);
            binding.cvAnalysis.setVisibility(View.GONE);

        }
        // An average of 4.56 gives "Rated 4.6 Stars ". With no average the card is hidden and the
        // text is left from any earlier bind.
        if (course.getAvgRating() > 0) {
            String rating = String.format("Rated %s Stars ", decimalFormat.format(course.getAvgRating()));
            ratingText.setText(rating);

        } else {
           binding.cvRating.setVisibility(View.GONE);
        }

        // The rating card ends up visible only when more than 50 users rated, whatever the
        // average; 72 raters appends "(72 users)" to the text.
        if (course.getUsersRated() > 50) {
            binding.cvRating.setVisibility(View.VISIBLE);
            ratingText.append(String.format("(%s users)", course.getUsersRated()));

        } else {
            binding.cvRating.setVisibility(View.GONE);
        }

        // catId and catName change only when the course supplies both, so the study-group and
        // banner clicks keep earlier values otherwise.
        if(!TextUtils.isEmpty(course.getCatId()) && !TextUtils.isEmpty(course.getCatName())){
            catId = course.getCatId();
            catName = course.getCatName();
            relatedForumText.setText(catName + " Study Group");

            AppUtils.setupAdBanner(this, infinityBannerLayout, adMainText, adSubText, adSubText2, logoImage, bannerAdImage,
                    startText, catName);

            // Set after setupAdBanner, so these three views always show this fixed text and icon
            // whatever the helper put there.
            adMainText.setText("Unlock all Courses");
            adSubText.setText("All Tests, Videos and Notes");
            logoImage.setImageResource(R.drawable.ic_vip_pass);

            binding.cvRelatedForum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-out users are sent to one-tap sign-in; otherwise the group chat opens
                    // using the catId and catName fields as they are at click time.
                    if(TextUtils.isEmpty(userSession.getToken())) AppUtils.signInWithOneTap(CourseActivity.this, "Course Other Options");
                    else {
                        Bundle bundle = new Bundle();
                        bundle.putString("chat_group_id", catId);
                        bundle.putString("chat_group_name", catName);

                        Intent intent = new Intent(CourseActivity.this, GroupChatActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        analytics.logEvent("CourseScr_study_group", null);
                    }
                }
            });

        }else{
            binding.cvRelatedForum.setVisibility(View.GONE);
        }

        // Subscription banners apply only to courses in the subscription offer and only for
        // logged-in users; every other case hides the banner card.
        if (course.isCourseInInfinity() && !TextUtils.isEmpty(userSession.getToken())) {
            if (isSubscribed) {
                infinityBannerCard.setVisibility(View.GONE);

                String endDateString = prefs.getString("infinity_end_date", "");

                if (!TextUtils.isEmpty(endDateString)) {
                    // This pattern has no explicit locale, so it parses month names in the
                    // device's default locale.
                    DateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy");
                    try {
                        Date endDate = dateFormat.parse(endDateString);
                        long endTime = endDate.getTime();
                        long currentTime = System.currentTimeMillis();
                        long remainingTime = endTime - currentTime;

                        // Whole days by integer division over 86,400,000 ms: 10.5 days left gives
                        // 10. A past end date gives a negative count, which also passes the ≤ 30
                        // check.
                        int remainingDays = (int)(remainingTime / 86400000);

                        if (remainingDays <= 30) {
                            renewView.setVisibility(View.VISIBLE);

                            // This timer is stored in the same countDownTimer field as the offer
                            // countdown, which onDestroy cancels. A negative remaining time makes
                            // CountDownTimer finish at once, so onFinish shows all zeros.
                            countDownTimer = new CountDownTimer(remainingTime, 1000) {
                                public void onFinish() {
                                    binding.renew.tvDays.setText(AppUtils.fromHtmlCompat("<b>" + 0 + "</b><br><small>Days</small><br>"));
                                    binding.renew.tvHours.setText(AppUtils.fromHtmlCompat("<b>" + 0 + "</b><br><small>Hrs</small><br>"));
                                    binding.renew.tvMinutes.setText(AppUtils.fromHtmlCompat("<b>" + 0 + "</b><br><small>Min</small><br>"));
                                    binding.renew.tvSeconds.setText(AppUtils.fromHtmlCompat("<b>" + 0 + "</b><br><small>Sec</small><br>"));
                                }

                                public void onTick(long millisUntilFinished) {

                                    TimeUnit timeUnit = TimeUnit.MILLISECONDS;

                                    // Every unit below ten gets a leading zero: 3 d 4 h 5 m 6 s
                                    // shows "03", "04", "05", "06", while 12 days shows "12".
                                    if(timeUnit.toDays(millisUntilFinished) < 10){
                                        String day = "0"+timeUnit.toDays(millisUntilFinished);
                                        binding.renew.tvDays.setText(AppUtils.fromHtmlCompat("<b>" + (day) + "</b><br><small>Days</small><br>"));
                                    }else
                                        binding.renew.tvDays.setText(AppUtils.fromHtmlCompat("<b>" + timeUnit.toDays(millisUntilFinished) + "</b><br><small>Days</small><br>"));

                                    // Hours within the current day are total hours minus whole
                                    // days in hours: 76 hours total minus 72 gives 4. Minutes and
                                    // seconds are reduced the same way below.
                                    if((timeUnit.toHours(millisUntilFinished)-TimeUnit.DAYS.toHours(timeUnit.toDays(millisUntilFinished))) < 10){
                                        String day = "0"+(timeUnit.toHours(millisUntilFinished)-TimeUnit.DAYS.toHours(timeUnit.toDays(millisUntilFinished)));
                                        binding.renew.tvHours.setText(AppUtils.fromHtmlCompat("<b>" + (day) + "</b><br><small>Hrs</small><br>"));
                                    }else
                                        binding.renew.tvHours.setText(AppUtils.fromHtmlCompat("<b>" + (timeUnit.toHours(millisUntilFinished)-TimeUnit.DAYS.toHours(timeUnit.toDays(millisUntilFinished))) + "</b><br><small>Hrs</small><br>"));

                                    if((timeUnit.toMinutes(millisUntilFinished)-TimeUnit.HOURS.toMinutes(timeUnit.toHours(millisUntilFinished))) < 10){
                                        String day = "0"+(timeUnit.toMinutes(millisUntilFinished)-TimeUnit.HOURS.toMinutes(timeUnit.toHours(millisUntilFinished)));
                                        binding.renew.tvMinutes.setText(AppUtils.fromHtmlCompat("<b>" + (day) + "</b><br><small>Min</small><br>"));
                                    }else
                                        binding.renew.tvMinutes.setText(AppUtils.fromHtmlCompat("<b>" + (timeUnit.toMinutes(millisUntilFinished)-TimeUnit.HOURS.toMinutes(timeUnit.toHours(millisUntilFinished))) + "</b><br><small>Min</small><br>"));


                                    if((timeUnit.toSeconds(millisUntilFinished)-TimeUnit.MINUTES.toSeconds(timeUnit.toMinutes(millisUntilFinished))) < 10){
                                        String day = "0"+(timeUnit.toSeconds(millisUntilFinished)-TimeUnit.MINUTES.toSeconds(timeUnit.toMinutes(millisUntilFinished)));
                                        binding.renew.tvSeconds.setText(AppUtils.fromHtmlCompat("<b>" + day + "</b><br><small>Sec</small><br>"));
                                    } else
                                        binding.renew.tvSeconds.setText(AppUtils.fromHtmlCompat("<b>" + (timeUnit.toSeconds(millisUntilFinished)-TimeUnit.MINUTES.toSeconds(timeUnit.toMinutes(millisUntilFinished)))+ "</b><br><small>Sec</small><br>"));

                                }
                            }.start();

                            // The click forwards the renewal timer's current text as ad_text, so
                            // the payment screen records what the user saw.
                            renewView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    AppUtils.logInfinityScreenView(CourseActivity.this, "Course Renew button");

                                    Bundle params = new Bundle();

                                    params.putString("catId", catId);
                                    params.putString("catName", catName);
                                    params.putString("courseId", courseId);
                                    params.putString("source", "Course Screen Renew Reminder");
                                    params.putString("ad_text", timeLeftText.getText().toString());
                                    params.putString("id", "cid="+courseId);

                                    Intent intent = new Intent(CourseActivity.this, SubscriptionPaymentActivity.class);
                                    intent.putExtras(params);

                                    if (ContextCompat.checkSelfPermission(CourseActivity.this, Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED) {
                                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    }

                                    startActivity(intent);
                                }
                            });
                        } else {
                            renewView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        renewView.setVisibility(View.GONE);
                    }
                }

            }

            else {
                // Non-subscribers see the banner card. The stored banner JSON only supplies
                // bannerType; with no JSON, bannerType keeps any earlier value.
                infinityBannerCard.setVisibility(View.VISIBLE);
                String bannerJson = prefs.getString("banner_data", "");

                if (!TextUtils.isEmpty(bannerJson)) {
                    Gson gson = new Gson();
                    BannerAd bannerModel = gson.fromJson(bannerJson, new TypeToken<BannerAd>() {}.getType());
                    bannerType = bannerModel.getType();
                }

                Bundle params = new Bundle();

                // The logged ad text follows what is on screen: the inline banner's headline when
                // that layout is visible, otherwise the stored banner type. The click handler in
                // onClick uses the same choice.
                if(infinityBannerLayout.getVisibility() == View.VISIBLE)
                    params.putString("Ad_Text", adMainText.getText().toString());
                else
                    params.putString("Ad_Text", bannerType);

                analytics.logEvent("Course_Screen_Infinity_Ad_Visible", params);
            }
        } else {
            infinityBannerCard.setVisibility(View.GONE);
        }
    }

    /**
     * Shows sub-courses sorted by sortOrder, using the same JSON comparison and first-bind adapter
     * creation as bindContentList.
     */
    final void bindSubCourses(ArrayList<Course> subCourses) {
        if (subCourses != null && subCourses.size() != 0) {
            subCoursesView.setVisibility(View.VISIBLE);
            Collections.sort(subCourses, new Comparator<Course>() {
                @Override
                public int compare(Course lhs, Course rhs) {
                    return Integer.compare(lhs.getSortOrder(), rhs.getSortOrder());
                }
            });

            String newCourses = gson.toJson(subCourses);
            String oldCourses = gson.toJson(subCourseList);

            if (courseListAdapter == null) {
                // The adapter takes isEnrolled as it is on this first bind; later binds refill
                // subCourseList but do not pass a new enrollment value.
                subCourseList.addAll(subCourses);

                courseListAdapter = new CourseListAdapter3(CourseActivity.this, subCourseList, isEnrolled, courseId);
                subCoursesView.setLayoutManager(new LinearLayoutManager(this));
                subCoursesView.setAdapter(courseListAdapter);
            } else if (!oldCourses.equals(newCourses)) {
                subCourseList.clear();
                subCourseList.addAll(subCourses);
                courseListAdapter.notifyDataSetChanged();
            }

        } else {
            subCoursesView.setVisibility(View.GONE);
        }
    }

    /**
     * Modal rating dialog that cannot be cancelled. Poor and Average set the shared rating field
     * to 1 or 3 and switch to the comment box; Excellent submits 5 with no comment and closes the
     * dialog.
     */
    private void showRatingDialog() {
        FeedbackDialogBinding feedbackBinding = FeedbackDialogBinding.inflate(getLayoutInflater());

        dialog = new Dialog(this);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(feedbackBinding.getRoot());

        feedbackBinding.ratingGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.rbPoor:
                        rating = 1;
                        feedbackBinding.ratingGroup.setVisibility(View.GONE);
                        feedbackBinding.commentLayout.setVisibility(View.VISIBLE);

                        break;

                    case R.id.rbAverage:
                        rating = 3;
                        feedbackBinding.ratingGroup.setVisibility(View.GONE);
                        feedbackBinding.commentLayout.setVisibility(View.VISIBLE);

                        break;

                    case R.id.rbExcellent:
                        rating = 5;

                        // Logs that the store-rating prompt was shown if the user has not rated
                        // there yet. Unlike the inline rating group in onCreate, this path does
                        // not make the prompt view visible.
                        if (!appRaterPrefs.getBoolean("play_store_rated", false)) {
                            Bundle params = new Bundle();
                            params.putString("Screen_Name", "Course Screen");
                            analytics.logEvent("PlayStore_Rating_Shown", params);
                        }

                        submitRating(rating, "");
                        dialog.dismiss();
                        break;
                }
            }
        });

        // Submits the shared rating with the trimmed comment. The dialog closes after the call
        // either way, including when submitRating turns down an empty comment.
        feedbackBinding.submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRating(rating, feedbackBinding.commentEditText.getText().toString().trim());
                dialog.dismiss();
            }
        });

        // Shown only while the activity is alive; a failure to show is ignored.
        try {
            if (!isFinishing() && !isDestroyed())
                dialog.show();
        } catch (Exception ignored) {}
    }

    /**
     * Referral share dialog that cannot be cancelled; only the hide icon or a share button closes
     * it. Each share button reuses the cached shareUrl when there is one and otherwise requests a
     * link with its own linkType, 49 for the chooser and 50 for the fixed-app target.
     */
    private void showReferralDialog() {
        View view = LayoutInflater.from(CourseActivity.this).inflate(R.layout.dialog_referral_info, null);

        TextView tvValmeRixShare = view.findViewById(R.id.tvValmeRixShare);
        tvValmeRixShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.logEvent("Share_popup1_share", null);

                // The dialog is closed before the request or share starts so the screenshot taken
                // by shareScreenshot does not include it.
                if (alertDialog != null)
                    alertDialog.dismiss();

                if(TextUtils.isEmpty(shareUrl)) shareCourseLink(0, 49);
                else shareScreenshot(0, shareUrl);
            }
        });

        TextView tvWhatsAppShare = view.findViewById(R.id.tvWhatsAppShare);
        tvWhatsAppShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.logEvent("Share_popup1_whatsapp", null);

                if (alertDialog != null)
                    alertDialog.dismiss();

                if(TextUtils.isEmpty(shareUrl)) shareCourseLink(1, 50);
                else shareScreenshot(1, shareUrl);

            }
        });

        ImageView ivHideReferral = view.findViewById(R.id.ivHideReferral);
        ivHideReferral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.logEvent("Share_popup1_cancel", null);

                if (alertDialog != null)
                    alertDialog.dismiss();
            }
        });

        // Reassigns the shared alertDialog field, also used by the raise-demand and blocked-demand
        // dialogs; onDestroy dismisses whichever one was stored last.
        alertDialog = new AlertDialog.Builder(CourseActivity.this).setView(view).setCancelable(false).create();

        try {
            if (!isFinishing() && !isDestroyed()){
                alertDialog.show();
                analytics.logEvent("Share_popup1_view", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showShareDialog() {
        dialog = new Dialog(this);
        dialog.setCancelable(true);

        LayoutShareBinding layoutBinding = LayoutShareBinding.inflate(getLayoutInflater());
        RelativeLayout shareLayout = layoutBinding.getRoot();

        dialog.setContentView(shareLayout);

        // Rotates the header text through a string array on each show: the stored index is shown
        // and then advanced, wrapping to 0 after the last entry, so with four entries the order is
        // 0, 1, 2, 3, 0.
        String[] shareText = getResources().getStringArray(R.array.course_share_text);
        int iterationCounter = prefs.getInt("course_share_index", 0);
        layoutBinding.shareHeaderText.setText(shareText[iterationCounter] + " and Earn ₹50\nStudyHub Money when a friend joins");
        if (iterationCounter == shareText.length - 1) {
            prefs.edit().putInt("course_share_index", 0).apply();
        } else {
            prefs.edit().putInt("course_share_index", iterationCounter + 1).apply();
        }

        layoutBinding.shareValmeRixText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AppUtils.logShareClick(CourseActivity.this, "Course Screen Normal Share");
                logShareSource(1);

                prefs.getInt("referral_dialog_count", 0);

                // Both share buttons in this dialog request links with linkType 16, unlike the
                // referral dialog's 49 and 50.
                if(TextUtils.isEmpty(shareUrl)) shareCourseLink(0, 16);
                else shareScreenshot(0, shareUrl);
            }
        });

        layoutBinding.shareWhatsAppText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AppUtils.logShareClick(CourseActivity.this, "Course Screen WhatsApp Share");
                logShareSource(3);

                prefs.getInt("referral_dialog_count", 0);

                if(TextUtils.isEmpty(shareUrl)) shareCourseLink(1, 16);
                else shareScreenshot(1, shareUrl);
            }
        });

        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        try {
            if (!isFinishing() && !isDestroyed())
                dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point for binding a full details object. The placeholder and spinner are cleared
     * before the null check, so a response with no course still reveals the scroll content.
     */
    void bindCourseDetails(CourseDetailsObject courseDetailsObject) {
        placeholderLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        progressWheel.setVisibility(View.GONE);
        progressWheel.stopSpinning();
        if (courseDetailsObject.getCourseDetails() == null)
            return;

        // isEnrolled is taken from the server data before bindCourse runs, because bindCourse
        // reads it to choose the enroll and upsell cards.
        isEnrolled = courseDetailsObject.getCourseDetails().getIsEnrolled();

        Course course = courseDetailsObject.getCourseDetails();

        bindCourse(course);

        // The course title is passed as the sub-course name, and the category comes from the
        // course rather than the activity fields.
        bindContentList(courseDetailsObject.getCourseContentList(), course.getCatId(), course.getCatName(), course.getTitle());

        bindSubCourses(courseDetailsObject.getSubCourses());
    }

    // Reloads from the server when the cached details are older than eight hours
    private void refreshIfStale(CourseDetailsObject courseDetailsObject) {
        // Uses the same pattern and locale saveCourseToDb writes with, so its own stamps parse
        // back.
        DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);

        String string = courseDetailsObject.getLastUpdateTime();
        // A missing stamp is treated as "now", so an object without one does not trigger a reload.
        if (TextUtils.isEmpty(string)) {
            Date currentTime = new Date(System.currentTimeMillis());
            string = dateFormat.format(currentTime);
        }
        try {
            long lastUpdate = dateFormat.parse(string).getTime();

            // Eight hours is 8 × 3600 × 1000 = 28,800,000 ms; a stamp nine hours old (32,400,000
            // ms) reloads in the background without the placeholder.
            if (System.currentTimeMillis() - lastUpdate > 28800000L)
                loadCourseDetails(false, "");
        } catch (ParseException e) {
            // An unparseable stamp is treated as stale and reloads.
            e.printStackTrace();
            loadCourseDetails(false, "");
        }
    }

    /**
     * Enrolls the logged-in user in this course. The "enrolled_courses" broadcast goes out on
     * every success callback, before the status is checked.
     */
    public void enrollCourse() {

        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", userSession.getToken())
                .add("CourseId", courseId)
                .build();

        RestClient.getNewApiInterface().enrollCourse(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(this, true, true, "Course_Enroll", commonParams.toString()) {
            @Override
            public void success(final StatusMessage statusMessage) {

                LocalBroadcastManager.getInstance(CourseActivity.this).sendBroadcast(new Intent("enrolled_courses"));

                // Only status 200 counts as enrolled: the flag is set, the more-options card
                // appears, and the cached object is saved and rebound. Any other status shows the
                // server's message in an error dialog.
                if (statusMessage.getStatus() == 200) {
                    isEnrolled = true;

                    binding.cvViewMoreOthers.setVisibility(View.VISIBLE);

                    if (courseDetailsObject != null && courseDetailsObject.getCourseDetails() != null) {
                        courseDetailsObject.getCourseDetails().setIsEnrolled(true);
                        saveCourseToDb(courseDetailsObject);
                        bindCourse(courseDetailsObject.getCourseDetails());
                    }
                } else {
                    commonDialog.showDialog("Error!", statusMessage.getMessage(), getString(R.string.okay), false, new CommonDialog.DialogCallback() {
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
     * Shares a screenshot of the current screen with a caption and the course link. type 0 opens a
     * chooser for any app, 1 and 2 pin fixed app packages; any failure along the way falls back to
     * the text-only shareViaApp with the same type and URL.
     */
    public void shareScreenshot(int type, String url) {
        Bitmap bitmap = null;

        // Scrolling to the top first means the capture shows the course header rather than
        // wherever the user had scrolled.
        scrollView.scrollTo(0, 0);

        String msg;
        try {
            msg = "Check this course I joined on StudyHub - \"" + courseTitle.getText().toString() + "\"\n" +
                    "on StudyHub " + url;

            // Captures the whole window through the root view's drawing cache and copies it into a
            // new bitmap before the cache is switched off.
            View v1 = getWindow().getDecorView().getRootView();
            v1.setDrawingCacheEnabled(true);
            bitmap = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);

            // Always the same file in external cache, so each share overwrites the previous image.
            // It is written as JPEG at quality 80.
            File screenShot = new File(getExternalCacheDir(), "screenshot.jpeg");
            FileOutputStream fileOutputStream;

                fileOutputStream = new FileOutputStream(screenShot);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();

            String path = FileUtils.getPath(this, Uri.fromFile(screenShot));

            File file;
            file = new File(path);

            // Other apps get a FileProvider content URI under the package name plus ".provider",
            // and the read-permission flag set below lets the receiving app open it.
            Uri uri = FileProvider.getUriForFile(CourseActivity.this, getApplicationContext().getPackageName() + ".provider", file);

            Intent shareScreenshot = new Intent();
            shareScreenshot.setAction(Intent.ACTION_SEND);

            switch (type) {
                case 0:
                    break;
                case 1:
                    shareScreenshot.setPackage("com.whatsapp");
                    break;
                case 2:
                    shareScreenshot.setPackage("com.facebook.katana");
                    break;
            }

            shareScreenshot.putExtra(Intent.EXTRA_TEXT, msg);
            shareScreenshot.putExtra(Intent.EXTRA_STREAM, uri);
            shareScreenshot.setType("image/jpeg");
            shareScreenshot.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivity(Intent.createChooser(shareScreenshot, "Share using...."));
        } catch (Throwable e) {
            e.printStackTrace();
            shareViaApp(type, url);
        }

    }

    /**
     * Handles three request codes: 3338 for one-tap credentials, 200 for a payment result, and 810
     * for the legacy Google sign-in result.
     */
    @SuppressLint("ApplySharedPref")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 3338:
                try {
                    // An ID token signs in through OneTapSignInTask; a saved password signs in
                    // with username and password; a credential with neither does nothing.
                    SignInCredential credential = Identity.getSignInClient(this).getSignInCredentialFromIntent(data);
                    String idToken = credential.getGoogleIdToken();
                    String username = credential.getId();
                    String password = credential.getPassword();

                    if (idToken != null) {
                        new OneTapSignInTask(this, idToken).execute();
                        Logger.log(TAG, "Got ID token.");
                    } else if (password != null) {
                        AppUtils.signIn2(this, username, password);
                        Logger.log(TAG, "Got password.");
                    }
                } catch (ApiException e) {
                    switch (e.getStatusCode()) {
                        case CommonStatusCodes.CANCELED:
                            Logger.log(TAG, "One-tap dialog was closed.");
                            AppUtils.showSignUpPopup(this, "Course Content");
                            // Each cancelled one-tap prompt shows the sign-up popup and raises the
                            // stored cancel count. commit writes it synchronously, hence the
                            // ApplySharedPref suppression.
                            oneTapCancelCount++;
                            prefs.edit().putInt("one_tap_cancel_count", oneTapCancelCount).commit();
                            break;

                        case CommonStatusCodes.NETWORK_ERROR:
                            Logger.log(TAG, "One-tap encountered a network error.");
                            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                            break;

                        default:
                            Logger.log(TAG, "Couldn't get credential from result." + e.getLocalizedMessage());
                            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
                break;

            case 200:
                if (resultCode == Activity.RESULT_OK) {
                    // A successful payment is rebroadcast as "content_purchased", which
                    // purchaseReceiver turns into hidden upsell cards and a reload with the
                    // loader.
                    Intent intent = new Intent("content_purchased");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                }
                break;

            case 810:
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                if (result != null) {

                    if (result.isSuccess()) {
                        GoogleSignInAccount account = result.getSignInAccount();
                        if (account != null) {

                            // A missing profile photo is passed as an empty string, not null.
                            String photoUrl = (account.getPhotoUrl() != null) ? account.getPhotoUrl().toString() : "";
                            AppUtils.socialLogin2(this, account.getEmail(), account.getGivenName(), account.getFamilyName(),
                                    account.getId(), photoUrl, false);

                        } else
                            Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();

                    } else {

                        // A cancelled Google sign-in gets its own message; every other failure
                        // gets the generic one. Both dismiss the loading dialog.
                        if (result.getStatus().getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                            Toast.makeText(this, R.string.google_login_cancelled, Toast.LENGTH_LONG).show();
                            LoadingDialog.dismiss();
                        } else {
                            Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                            LoadingDialog.dismiss();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Single click handler for every view registered in onCreate, dispatched by view id. Analysis,
     * dynamic test, raise demand, share and study-group actions send logged-out users to one-tap
     * sign-in instead.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // The demo cards are dismissed by storing flags in the "show_demo" file under the same
            // keys onCreate passes to hideDemoCard.
            case R.id.btnDone1: {
                demoContentCard.setVisibility(View.GONE);
                SharedPreferences demoPrefs = getSharedPreferences("show_demo", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = demoPrefs.edit();
                editor.putBoolean("demo_course_content", true);
                editor.apply();
                break;
            }

            case R.id.btnDone6: {
                demoLeaveCard.setVisibility(View.GONE);
                SharedPreferences demoPrefs = getSharedPreferences("show_demo", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = demoPrefs.edit();
                editor.putBoolean("demo_leave_course", true);
                editor.apply();
                break;
            }

            case R.id.cvAnalysis:
                if(TextUtils.isEmpty(userSession.getToken())) AppUtils.signInWithOneTap(this, "Course Other Options");
                else {
                    analytics.logEvent("CourseScr_view_analysis_click", null);
                    Intent intent2 = new Intent(this, CourseAnalysisActivity.class);
                    intent2.putExtra("courseId", courseId);
                    intent2.putExtra("courseName", courseTitle.getText().toString());
                    startActivity(intent2);
                }
                break;

            case R.id.cvDynamicTest:
                if(TextUtils.isEmpty(userSession.getToken())) AppUtils.signInWithOneTap(this, "Course Other Options");
                else {
                    analytics.logEvent("CourseScr_dynamic_test_click", null);
                    Intent intent = new Intent(this, DynamicTestActivity.class);
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("name", courseTitle.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
                break;

            // Sends the user to the payment screen with this course and category. ad_text follows
            // the same rule as the visibility event in bindCourse, while the click event always
            // logs the inline headline.
            case R.id.cvInfinityBanner: {
                AppUtils.logInfinityScreenView(this, "Course Ad");

                Bundle params = new Bundle();
                params.putString("catId", catId);
                params.putString("catName", catName);
                params.putString("courseId", courseId);
                params.putString("source", "Course Ad");
                if(infinityBannerLayout.getVisibility() == View.VISIBLE)
                    params.putString("ad_text", adMainText.getText().toString());
                else
                    params.putString("ad_text", bannerType);

                params.putString("id", "cid="+courseId);

                Intent intent1 = new Intent(CourseActivity.this, SubscriptionPaymentActivity.class);
                intent1.putExtras(params);

                if (ContextCompat.checkSelfPermission(CourseActivity.this, Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED) {
                    intent1.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                }

                startActivity(intent1);

                Bundle params2 = new Bundle();
                params2.putString("Ad_Text", adMainText.getText().toString());
                analytics.logEvent("Course_Screen_Infinity_Ad_Click", params2);
                break;
            }

            case R.id.cvLeaveCourse:
                analytics.logEvent("CourseScr_leave", null);

                CommonDialog2.getInstance(CourseActivity.this).showDialog(null, "Are you sure you want to leave the course?", "Yes", "No", false, new CommonDialog2.CommonDialogCallback() {
                    @Override
                    public void onPositiveClick() {
                        // Confirmed leaving fades the card out over 500 ms.
                        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(leaveCourseCard, View.ALPHA, 1f, 0f);
                        fadeOut.setDuration(500);
                        fadeOut.setRepeatCount(0);
                        fadeOut.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                // Called if User Selected Yes Action
                                unenrollCourse();
                                // The rating dialog opens as soon as the fade starts, without
                                // waiting for the unenroll response.
                                showRatingDialog();
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Restoring alpha after hiding means the card is fully opaque the
                                // next time "view more" reveals it.
                                leaveCourseCard.setVisibility(View.GONE);
                                leaveCourseCard.setAlpha(1f);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        });

                        fadeOut.start();
                    }

                    @Override
                    public void onNegativeClick() {}
                });
                break;

            case R.id.cvRaiseDemand:
                if(TextUtils.isEmpty(userSession.getToken())) AppUtils.signInWithOneTap(this, "Course Other Options");

                else {
                    analytics.logEvent("CourseScr_improve_raise_demand_click", null);

                    Bundle bundle = new Bundle();
                    bundle.putString("Course_Name", courseTitle.getText().toString());
                    analytics.logEvent("Raise_Demand_Click", bundle);

                    // Builds the raise-demand dialog. The user first picks a content type, then
                    // types a topic; typed words bring up matching content suggestions that can be
                    // opened directly.
                    View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_raise_demand, null);

                    final RelativeLayout rlLayout = dialogView.findViewById(R.id.rlLayout);

                    ProgressWheel progressWheel = dialogView.findViewById(R.id.progress_wheel);

                    final RadioGroup radioGroup = (RadioGroup) dialogView.findViewById(R.id.rgType);
                    final EditText topicEdit = (EditText) dialogView.findViewById(R.id.etTopicName);
                    topicEdit.setMinLines(3);
                    EditText messageEdit = (EditText) dialogView.findViewById(R.id.etMessage);
                    messageEdit.setVisibility(View.GONE);
                    final TextView typeText = (TextView) dialogView.findViewById(R.id.tvType);
                    typeText.setText("What else do you need in this Course?");
                    final TextView topicText = (TextView) dialogView.findViewById(R.id.tvTopicLabel);

                    // Picking a type hides the type question and radio group for good and adjusts
                    // the topic label and hint to that type.
                    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            typeText.setVisibility(View.GONE);
                            radioGroup.setVisibility(View.GONE);
                            switch (group.getCheckedRadioButtonId()) {
                                case R.id.rbTest:
                                    topicText.setText("You need Tests for which topic?");
                                    topicEdit.setHint("Name a topic where you need more tests");
                                    break;
                                case R.id.rbVideo:
                                    topicText.setText("You need Videos for which topic?");
                                    topicEdit.setHint("Name a topic where you need more videos");
                                    break;
                                case R.id.rbDocument:
                                    topicText.setText("You need Documents for which topic?");
                                    topicEdit.setHint("Name a topic where you need more documents");
                                    break;
                            }
                            topicText.setVisibility(View.VISIBLE);
                            topicEdit.setVisibility(View.VISIBLE);
                        }
                    });

                    // The field now points at this dialog's overlay, so the search callbacks and
                    // dismiss handler act on the dialog being built.
                    transOverlayView = dialogView.findViewById(R.id.trans_overlay);
                    transOverlayView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (suggestionTitles.size() != 0) {
                                rlLayout.setVisibility(View.GONE);
                                suggestionTitles.clear();
                                suggestionContents.clear();
                                suggestionAdapter.notifyDataSetChanged();
                                transOverlayView.setVisibility(View.GONE);
                            }
                        }
                    });

                    RecyclerView suggestionView = dialogView.findViewById(R.id.rvSuggestions);
                    suggestionView.setLayoutManager(new LinearLayoutManager(this));
                    suggestionView.setAdapter(suggestionAdapter);

                    topicEdit.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void afterTextChanged(Editable s) {

                            // A search starts only when the text is longer than three characters
                            // and ends in a space: "algebra " searches "algebra", and "abc "
                            // searches "abc". Any other edit hides and clears the suggestions.
                            if (s.length() > 0 && s.length()>3 && (s.charAt(s.length()-1) == ' ')) {
                                String query = s.toString().trim();
                                if(!lastSearchQuery.equalsIgnoreCase(query))
                                    searchContentSuggestions(query, rlLayout, progressWheel);
                            } else {
                                rlLayout.setVisibility(View.GONE);
                                lastSearchQuery = "";
                                suggestionContents.clear();
                                suggestionTitles.clear();
                                suggestionAdapter.notifyDataSetChanged();
                                transOverlayView.setVisibility(View.GONE);
                            }

                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {}
                    });

                    // The Submit button gets no listener here; RaiseDemandShowListener receives
                    // the radio group, topic field and analytics bundle when the dialog is shown.
                    alertDialog = new AlertDialog.Builder(CourseActivity.this).setView(dialogView).setCancelable(false).setPositiveButton("Submit", null).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create();

                    // Returning true for every key means the back key never closes this dialog; it
                    // only clears the suggestion panel.
                    alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                rlLayout.setVisibility(View.GONE);
                                suggestionTitles.clear();
                                suggestionContents.clear();
                                suggestionAdapter.notifyDataSetChanged();
                                transOverlayView.setVisibility(View.GONE);
                            }
                            return true;
                        }
                    });

                    alertDialog.setOnShowListener(new RaiseDemandShowListener(CourseActivity.this, bundle, radioGroup, topicEdit));
                    // However the dialog closes, the shared suggestion lists and overlay are
                    // cleared so the next dialog starts empty.
                    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            rlLayout.setVisibility(View.GONE);
                            suggestionContents.clear();
                            suggestionTitles.clear();
                            suggestionAdapter.notifyDataSetChanged();
                            transOverlayView.setVisibility(View.GONE);
                        }
                    });

                    try {
                        if (!isFinishing() && !isDestroyed()) {
                            alertDialog.show();
                            styleDialogButtons();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case R.id.cvShareCourse:
                if(TextUtils.isEmpty(userSession.getToken())) AppUtils.signInWithOneTap(this, "Course Other Options");

                else {
                    analytics.logEvent("CourseScr_share", null);

                    // Odd view counts open the share dialog and even ones the referral dialog:
                    // views 1 and 3 share, views 2 and 4 refer.
                    if (viewCount == 1 || viewCount % 2 != 0) {
                        showShareDialog();
                    } else {
                        showReferralDialog();
                    }
                }
                break;

            case R.id.cvSearchCourse:
                analytics.logEvent("CourseScr_Options_view_more", null);
                break;

            case R.id.tvUpload: {
                analytics.logEvent("CourseScr_improve_upload_click", null);

                Bundle params = new Bundle();
                params.putString("courseId", courseId);
                params.putString("catId", catId);
                params.putString("catName", catName);

                Intent intent = new Intent(this, UploadActivity.class);
                intent.putExtras(params);
                startActivity(intent);
                break;
            }

            // The more-options card hides itself and reveals the leave card only for enrolled
            // users.
            case R.id.cvViewMoreOthers:
                analytics.logEvent("CourseScr_Options_view_more", null);
                binding.cvViewMoreOthers.setVisibility(View.GONE);
                if(isEnrolled){
                    leaveCourseCard.setVisibility(View.VISIBLE);
                }else
                    leaveCourseCard.setVisibility(View.GONE);

                break;

            case R.id.ivBackButton:
                finish();
                break;

            case R.id.ivShare: {
                AppUtils.logShareClick(this, "Course Screen Top");

                // Each tap on the toolbar share icon raises the stored referral-dialog count and
                // always opens the referral dialog.
                int dialogShownCount = prefs.getInt("referral_dialog_count", 0);
                prefs.edit().putInt("referral_dialog_count", dialogShownCount+1).apply();

                showReferralDialog();
                break;
            }

            case R.id.tvEnrollNow:
                if(TextUtils.isEmpty(userSession.getToken())) AppUtils.signInWithOneTap(this, "Join Course");

                else enrollCourse();
                break;

            case R.id.tvNotNow: {
                ratingPromptView.setVisibility(View.GONE);
                Bundle params = new Bundle();
                params.putString("Screen_Name", "Course Screen");
                analytics.logEvent("PlayStore_Rating_Dismiss", params);
                break;
            }

            // Marking the app as rated on the store stops later "rating shown" events before the
            // store page opens.
            case R.id.tvOkay: {
                ratingPromptView.setVisibility(View.GONE);
                SharedPreferences.Editor ratingPrefs = appRaterPrefs.edit();
                ratingPrefs.putBoolean("play_store_rated", true);
                ratingPrefs.apply();

                Bundle params = new Bundle();
                params.putString("Screen_Name", "Course Screen");
                analytics.logEvent("PlayStore_Rating_Given", params);

                AppUtils.openPlayStore(this);
                break;
            }

            // Uses the rating picked in the inline radio group set up in onCreate, with the
            // trimmed comment.
            case R.id.tvSubmit:
                submitRating(rating, commentEdit.getText().toString().trim());
                break;
        }
    }


    /**
     * Order matters here: the lists are created before the adapters that hold them, preferences
     * and session before the flags read from them, and courseId and courseUri before the
     * view-model observer whose callbacks save, delete and request by them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarTheme(this);

        binding = ActivityCourseBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        gson = new Gson();
        relatedCourses = new ArrayList<>();
        contentList = new ArrayList<>();
        subCourseList = new ArrayList<>();
        suggestionTitles = new ArrayList<>();
        suggestionContents = new ArrayList<>();

        suggestionAdapter = new StringListAdapter(this, suggestionTitles, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The bounds check guards against a tap arriving after the parallel lists were
                // cleared.
                if (position > -1 && position < suggestionContents.size()) {
                    Content content = suggestionContents.get(position);

                    AppUtils.logContentClick(CourseActivity.this, "Course Screen raise demand", content.getType());

                    Bundle params = new Bundle();
                    params.putLong("conId", content.getConId());
                    params.putString("contentType", content.getType());
                    params.putString("click_src", "Course Screen raise demand");
                    params.putString("click_src_name", "Course");

                    Intent intent = new Intent(CourseActivity.this, ContentPageActivity.class);
                    intent.putExtras(params);
                    startActivity(intent);
                }
            }
        });

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        oneTapCancelCount = prefs.getInt("one_tap_cancel_count", 0);

        // Read, increment, store: a stored 4 becomes 5 for this screen and is saved for the next
        // one.
        viewCount = prefs.getLong("course_view_count", 0);
        viewCount++;
        prefs.edit().putLong("course_view_count", viewCount).apply();

        appRaterPrefs = getSharedPreferences("apprater", MODE_PRIVATE);
        userSession = new UserSessionStore(this);
        // Subscription state is read once per creation, so a purchase during the visit relies on
        // the purchase receiver's reload rather than this flag.
        isSubscribed = userSession.getUserData() != null && userSession.getUserData().isSubscribed();
        commonDialog = new CommonDialog(this);
        analytics = FirebaseAnalytics.getInstance(this);

        analytics.logEvent("Course_Screen_View", null);
        if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO)
            analytics.logEvent("Day_mode_course_view", null);

        // A missing extras bundle or missing key both fall back to course id "0".
        if (getIntent().getExtras() != null)
            courseId = getIntent().getExtras().getString("courseId", "0");
        else
            courseId = "0";

        // courseUri addresses this course's row in the course cache and is used by saveCourseToDb
        // and deleteCourseRecord.
        courseUri = Uri.withAppendedPath(CourseContract.Courses.contentUri, courseId);

        ratingPromptView = findViewById(R.id.rating);
        renewView = findViewById(R.id.renew);

        findViewById(R.id.toolbar).setBackgroundColor(ContextCompat.getColor(CourseActivity.this, android.R.color.white));

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rgRating);
        // Inline rating card: Poor and Average set 1 or 3 and reveal the comment box; Excellent
        // sets 5, shows the store prompt if the user has not rated there, and submits with no
        // comment.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.rbPoor:
                        rating = 1;
                        radioGroup.setVisibility(View.GONE);
                        commentLayout.setVisibility(View.VISIBLE);
                        break;

                    case R.id.rbAverage:
                        rating = 3;
                        radioGroup.setVisibility(View.GONE);
                        commentLayout.setVisibility(View.VISIBLE);
                        break;

                    case R.id.rbExcellent:
                        rating = 5;

                        if (!appRaterPrefs.getBoolean("play_store_rated", false)) {
                            ratingPromptView.setVisibility(View.VISIBLE);
                            Bundle params = new Bundle();
                            params.putString("Screen_Name", "Course Screen");
                            analytics.logEvent("PlayStore_Rating_Shown", params);
                        }

                        submitRating(rating, "");
                        break;
                }
            }
        });

        commentEdit = (EditText) findViewById(R.id.etComment);
        final ProgressBar courseProgressBar = (ProgressBar) findViewById(R.id.pbCourseProgress);
        final ProgressBar infinityProgressBar = (ProgressBar) findViewById(R.id.pbInfinityProgress);
        final TextView progressText = (TextView) findViewById(R.id.tvProgress);
        subCoursesView = (RecyclerView) findViewById(R.id.rvSubCourses);
        subCoursesView.setNestedScrollingEnabled(false);
        contentsView = (RecyclerView) findViewById(R.id.rvCourseContents);
        contentsView.setNestedScrollingEnabled(false);
        scrollView = (NestedScrollView) findViewById(R.id.mScroll);
        relatedCoursesView = (RecyclerView) findViewById(R.id.rvRelatedCourses);

        // Related-course taps open the chosen course by id through CourseNavigator.
        relatedAdapter = new HorizontalCourseAdapter(relatedCourses, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                analytics.logEvent("CourseScr_related_courses_click", null);
                Course course = relatedCourses.get(position);
                CourseNavigator.openCourse(CourseActivity.this, course.getCourseId());
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        relatedCoursesView.setLayoutManager(manager);
        relatedCoursesView.setAdapter(relatedAdapter);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        // Pull-to-refresh clears the cached stamp so the request carries an empty
        // lastUpdateDateTime, then reloads without the placeholder.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (courseDetailsObject != null)
                    courseDetailsObject.setLastUpdateTime("");
                loadCourseDetails(false, "");
            }
        });

        backButton = (ImageView) findViewById(R.id.ivBackButton);
        backButton.setVisibility(View.VISIBLE);
        courseImage = (ImageView) findViewById(R.id.ivCourseImage);
        shareImage = (ImageView) findViewById(R.id.ivShare);
        shareImage.setVisibility(View.VISIBLE);
        logoImage = (ImageView) findViewById(R.id.ivLogo);
        bannerAdImage = (ImageView) findViewById(R.id.ivBannerAd);

        TextView notNowText = (TextView) findViewById(R.id.tvNotNow);
        TextView okayText = (TextView) findViewById(R.id.tvOkay);

        courseTitle = (TextView) findViewById(R.id.tvCourseTitle);
        userName = (TextView) findViewById(R.id.tvUserName);
        TextView videoCountText = (TextView) findViewById(R.id.tvVideoCount);
        TextView documentCountText = (TextView) findViewById(R.id.tvDocumentCount);
        TextView testCountText = (TextView) findViewById(R.id.tvTestCount);
        relatedForumText = (TextView) findViewById(R.id.tvRelatedForum);
        ratingText = (TextView) findViewById(R.id.tvRating);

        enrollNowButton = (TextView) findViewById(R.id.tvEnrollNow);
        TextView submitButton = (TextView) findViewById(R.id.tvSubmit);
        enrolledUsersText = (TextView) findViewById(R.id.tvEnrolledUsers);
        placeholderText = (TextView) findViewById(R.id.tvPlaceholder);
        adMainText = (TextView) findViewById(R.id.tvAdMainText);
        adSubText = (TextView) findViewById(R.id.tvAdSubText);
        adSubText2 = (TextView) findViewById(R.id.tvAdSubText2);
        TextView analysisText = (TextView) findViewById(R.id.tvAnalysis);
        timerText = (TextView) findViewById(R.id.tvTimer);
        startText = (TextView) findViewById(R.id.tvStart);
        timeLeftText = (TextView) findViewById(R.id.tvTimeLeft);
        TextView dynamicTestText = (TextView) findViewById(R.id.tvDynamicTest);
        descriptionText = (TextView) findViewById(R.id.tvDescription);

        okButton = (Button) findViewById(R.id.btnOk);
        done1Button = (Button) findViewById(R.id.btnDone1);
        done6Button = (Button) findViewById(R.id.btnDone6);

        placeholderLayout = (RelativeLayout) findViewById(R.id.rlPlaceholder);

        commentLayout = (LinearLayout) findViewById(R.id.llComment);
        infinityBannerLayout = (LinearLayout) findViewById(R.id.llInfinityBanner);
        relatedCoursesLayout = (LinearLayout) findViewById(R.id.llRelatedCourses);
        noInternetLayout = (LinearLayout) findViewById(R.id.llNoInternet);
        LinearLayout shareWithValmeRix = (LinearLayout) findViewById(R.id.llShareWithValmeRix);
        LinearLayout shareWithWhatsApp = (LinearLayout) findViewById(R.id.llShareWithWhatsApp);
        LinearLayout shareWithFacebook = (LinearLayout) findViewById(R.id.llShareWithFacebook);
        progressCard = (CardView) findViewById(R.id.cvProgress);
        feedbackCard = (CardView) findViewById(R.id.cvFeedback);
        infinityBannerCard = (CardView) findViewById(R.id.cvInfinityBanner);
        leaveCourseCard = (CardView) findViewById(R.id.cvLeaveCourse);
        upgradeCard = (CardView) findViewById(R.id.cvUpgrade);
        demoContentCard = (CardView) findViewById(R.id.cvDemoCourseContent);
        demoLeaveCard = (CardView) findViewById(R.id.cvDemoLeaveCourse);
        progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);

        enrollNowButton.setOnClickListener(CourseActivity.this);
        okButton.setOnClickListener(CourseActivity.this);
        done1Button.setOnClickListener(CourseActivity.this);
        done6Button.setOnClickListener(CourseActivity.this);
        backButton.setOnClickListener(CourseActivity.this);
        leaveCourseCard.setOnClickListener(CourseActivity.this);
        shareImage.setOnClickListener(CourseActivity.this);
        submitButton.setOnClickListener(CourseActivity.this);
        binding.cvRaiseDemand.setOnClickListener(CourseActivity.this);
        notNowText.setOnClickListener(CourseActivity.this);
        okayText.setOnClickListener(CourseActivity.this);
        binding.cvAnalysis.setOnClickListener(CourseActivity.this);
        infinityBannerCard.setOnClickListener(CourseActivity.this);
        binding.cvDynamicTest.setOnClickListener(CourseActivity.this);
        binding.cvShareCourse.setOnClickListener(CourseActivity.this);
        binding.cvViewMoreOthers.setOnClickListener(CourseActivity.this);
        binding.cvSearchCourse.setOnClickListener(CourseActivity.this);


        // Cache observer: no cached details triggers a request with the full-screen loader; cached
        // details are bound at once, checked for staleness, and used to fetch related courses once
        // for logged-in users. A cached object without course details is ignored.
        new CourseDetailsViewModel(this, courseId).getCourseDetails().observe(this, new Observer<CourseDetailsObject>() {
            @Override
            public void onChanged(CourseDetailsObject details) {
                if (details == null) {
                    loadCourseDetails(true, "");
                } else if (details.getCourseDetails() != null) {
                    courseDetailsObject = details;
                    bindCourseDetails(courseDetailsObject);
                    refreshIfStale(courseDetailsObject);
                    if (relatedCourses.size() == 0 && !TextUtils.isEmpty(userSession.getToken())) {
                        Course course = courseDetailsObject.getCourseDetails();
                        loadRelatedCourses(course.getTitle(), course.getCatName(), course.getCatId());
                    }
                }
            }
        });

        AppUtils.hideDemoCard(this, demoContentCard, "demo_course_content");
        // The leave-course demo card is checked only once the stored enrolled-course count reaches
        // 15.
        if (prefs.getInt("enrolled_courses_size", 0) >= 15)
            AppUtils.hideDemoCard(this, demoLeaveCard, "demo_leave_course");

        TextView tvTryAgain = (TextView) findViewById(R.id.tvTryAgain);
        tvTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadCourseDetails(true, "");
            }
        });

        // The Google sign-in client is built only when Play Services is available and no user is
        // logged in; onStop signs it out.
        if (AppUtils.checkPlayServices(this)
                && TextUtils.isEmpty(userSession.getToken())) {

            // Parsing "25" gives 25, which matches none of 40 to 43 and is not above 46, so the
            // second client id is requested.
            int currentVersion = Integer.parseInt("25");
            GoogleSignInOptions gso;

            if (currentVersion == 40 || currentVersion == 41 || currentVersion == 42 || currentVersion == 43 || currentVersion > 46) {
                gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestProfile().requestIdToken("YOUR_SERVER_CLIENT_ID_2").build();
            } else {
                gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestProfile().requestIdToken("YOUR_SERVER_CLIENT_ID_1").build();
            }

            signInClient = GoogleSignIn.getClient(this, gso);
        }
    }

    /**
     * Receivers are unregistered and every dialog slot and the shared timer are closed before
     * super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(purchaseReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(attemptReceiver);

        if (commonDialog != null)
            commonDialog.dismiss();

        if (alertDialog != null)
            alertDialog.dismiss();

        if (dialog != null)
            dialog.dismiss();

        LoadingDialog.dismiss();

        if(countDownTimer != null)
            countDownTimer.cancel();

        super.onDestroy();
    }

    /**
     * Switches this instance to another course id and attaches a fresh cache observer for it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent.getExtras() != null)
            courseId = intent.getExtras().getString("courseId", "0");
        else
            courseId = "0";

        if (scrollView != null)
            scrollView.smoothScrollTo(0, 0);

        new CourseDetailsViewModel(this, courseId).getCourseDetails().observe(this, new Observer<CourseDetailsObject>() {
            @Override
            public void onChanged(CourseDetailsObject details) {
                if (details == null) {
                    // Clearing the old object makes loadCourseDetails send an empty stamp instead
                    // of the previous course's update time.
                    courseDetailsObject = null;
                    loadCourseDetails(true, "");
                } else if (details.getCourseDetails() != null) {
                    courseDetailsObject = details;
                    bindCourseDetails(courseDetailsObject);
                    refreshIfStale(courseDetailsObject);
                    if (relatedCourses.size() == 0 && !TextUtils.isEmpty(userSession.getToken())) {
                        Course course = courseDetailsObject.getCourseDetails();
                        loadRelatedCourses(course.getTitle(), course.getCatName(), course.getCatId());
                    }
                }
            }
        });
    }

    /**
     * Saves the remaining offer seconds and the current time so updateInfinityTimer can deduct the
     * time spent away. A tick at 3000 s followed by a resume ten minutes later restarts at 2400 s.
     */
    @SuppressLint("ApplySharedPref")
    @Override
    public void onPause() {
        super.onPause();

        if (infinitySeconds != 0 && countDownTimer != null) {
            Date currentTime = new Date(System.currentTimeMillis());
            String infinityTimeLeftString = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(currentTime);

            // Both values are written with commit, so they are on disk before the app can be
            // killed in the background.
            prefs.edit().putLong("infinity_time_long", infinitySeconds).commit();
            prefs.edit().putString("infinity_time_date", infinityTimeLeftString).commit();

            countDownTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timer is rebuilt from the saved values on every resume, which offsets the cancel in
        // onPause.
        updateInfinityTimer();

        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        // Receivers are registered here and unregistered only in onDestroy.
        broadcastManager.registerReceiver(purchaseReceiver, new IntentFilter("content_purchased"));
        broadcastManager.registerReceiver(attemptReceiver, new IntentFilter("test_attempted"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The Google client exists only for logged-out users, so the sign-out runs only in that
        // case.
        if (signInClient != null)
            signInClient.signOut();
    }
}
