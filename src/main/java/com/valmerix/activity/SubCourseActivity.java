/*
 * Shows one course's content in tabs and keeps a local database copy of it current. On start a
 * view model supplies the cached course. If there is no cache, `loadCourseDetails` fetches from
 * the server with a spinner. If there is a cache, it is rendered at once and then refreshed
 * silently. `CourseDetailsResolver` compares each response with the cached object, saves it
 * through the content resolver when the user is enrolled, and calls `renderCourseDetails`. That
 * method splits the content into All, Tests, Docs and Videos pages. Local broadcasts registered in
 * `onResume` trigger reloads, and `onActivityResult` handles purchase results and the two Google
 * sign-in flows.
 */
package com.valmerix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.valmerix.adapter.FragmentTitlePagerAdapter;
import com.valmerix.asynctask.OneTapSignInTask;
import com.valmerix.clat.R;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.databinding.ActivitySubCourseBinding;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.CourseContentList;
import com.valmerix.datamodels.CourseDetailsObject;
import com.valmerix.fragment.DocumentListFragment;
import com.valmerix.fragment.SubCourseContentFragment;
import com.valmerix.fragment.SubCourseTestFragment;
import com.valmerix.fragment.VideoListFragment;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.sqlite.CourseContract;
import com.valmerix.util.AppUtils;
import com.valmerix.util.LocaleHelper;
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
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;

public class SubCourseActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = SubCourseActivity.class.getSimpleName();
    private ActivitySubCourseBinding binding;
    private UserSessionStore session;
    private FirebaseAnalytics analytics;
    private GoogleSignInClient signInClient;
    private SharedPreferences oneTapPrefs;
    /**
     * Count of closed one-tap dialogs, read from default preferences in `onCreate` and written
     * back on every cancel so it survives restarts.
     */
    private int oneTapCancelCount;
    final ArrayList<Course> courseList = new ArrayList<>();

    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Read from the launching intent; only when true are fetched responses written to the
     * database, and it is also passed to the All page fragment.
     */
    boolean enrolled;
    /**
     * Row URI for this course, made by appending `courseId` to the courses URI;
     * `saveCourseDetails` updates through it once a cached row exists.
     */
    private Uri contentUri;
    private TextView titleText;
    /**
     * Cached course details; null until the view model or a first save supplies one, and null is
     * what marks a failed load as a full-screen error rather than a silent one.
     */
    CourseDetailsObject courseObject;
    LinearLayout noInternetLayout;
    Button retryButton;
    RelativeLayout placeholderLayout;
    TextView placeholderText, tryAgainText;
    ProgressWheel progressWheel;
    /**
     * Number of the current attempt for the first load, either 1 or 2; it lets `failure` make
     * exactly one automatic retry before showing an error.
     */
    int retryCount = 1;
    private String courseId, baseCourseId;
    /**
     * Demo overlay boxes whose widths `renderCourseDetails` sets to one tab width so each box
     * lines up over a tab.
     */
    private View box1, box2, box3, box4, boxTopLeft2, boxBottomRight3;
    private SharedPreferences demoPrefs;
    private RelativeLayout demoAllLayout, demoVideoLayout, demoTestsLayout, demoDocsLayout;

    /**
     * On a test attempt, blanks the cached update time so the next request sends an empty
     * `lastUpdateDateTime`, then refreshes without a spinner.
     */
    private final BroadcastReceiver testAttemptedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (courseObject != null)
                courseObject.setLastUpdateTime("");
            loadCourseDetails(false, "");
        }
    };

    /**
     * Fired after a purchase result in `onActivityResult`; reloads with the spinner so the newly
     * bought content replaces the old view.
     */
    private final BroadcastReceiver contentPurchasedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadCourseDetails(true, "");
        }
    };


    /**
     * Starts an asynchronous fetch of this course's details; the result arrives in
     * `CourseDetailsResolver` on success or failure. With `showProgress` the placeholder and
     * spinner cover the screen, and the given message is shown, or a quote from `AppUtils` when
     * the message is empty. Without it the current content stays visible while the request runs.
     */
    final void loadCourseDetails(boolean showProgress, String message) {
        if (showProgress) {
            placeholderLayout.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.GONE);
            progressWheel.setVisibility(View.VISIBLE);
            progressWheel.startSpinning();
            placeholderText.setText(TextUtils.isEmpty(message) ? AppUtils.getNextQuote(this) : message);
            noInternetLayout.setVisibility(View.GONE);
        }
        // An empty update time is sent when nothing is cached; otherwise the time stamped by
        // `saveCourseDetails` is sent.
        String lastUpdateTime = courseObject == null ? "" : courseObject.getLastUpdateTime();
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", session.getToken())
                .add("courseId", courseId)
                .add("lastUpdateDateTime", lastUpdateTime)
                .build();
        Logger.log("courseId", courseId);
        Logger.log("lastUpdateDateTime", lastUpdateTime);

        Call<CourseDetailsObject> courseObjectCall;
        // The logged-in or logged-out endpoint is chosen by whether a session token exists, though
        // the same parameter map is sent to either one.
        if (!TextUtils.isEmpty(session.getToken())) {
            courseObjectCall = RestClient.getNewApiInterface().getAllCourseDetails(commonParams.getMap());
        } else {
            courseObjectCall = RestClient.getNewApiInterface().getCourseDetailsLogout(commonParams.getMap());
        }
        // `showProgress` is passed to the resolver so any retry it starts runs in the same mode as
        // this call.
        courseObjectCall.enqueue(new CourseDetailsResolver(this, this, "Course_AllDetails_Testing", commonParams.toString(), showProgress));
    }

    /**
     * Handles the course-details response. It keeps the activity and the progress mode so its
     * retry listeners can call `loadCourseDetails` again with the same settings.
     */
    class CourseDetailsResolver extends ResponseResolver<CourseDetailsObject> {

        final SubCourseActivity activity;
        final boolean showProgress;

        CourseDetailsResolver(SubCourseActivity activity, Activity mActivity, String methodName, String requestBody, boolean showProgress) {
            super(mActivity, methodName, requestBody);
            this.activity = activity;
            this.showProgress = showProgress;
        }

        @Override
        public void success(CourseDetailsObject responseBody) {
            // The spinner is hidden before any check, so both silent and full-screen loads end
            // with it stopped.
            placeholderLayout.setVisibility(View.GONE);
            progressWheel.setVisibility(View.GONE);
            progressWheel.stopSpinning();

            if (responseBody.getStatus() == 200) {
                return;
            }

            // Serialises both the response and the cached object to JSON and compares the strings.
            // Gson writes a null cache as "null", so the first response always counts as changed.
            Gson gson = new Gson();
            String responseString = gson.toJson(responseBody);
            String dbString = gson.toJson(courseObject);
            if (!dbString.equals(responseString)) {  //if response is different from current data
                // When not enrolled, the response is shown but never stored, so the next launch
                // fetches again.
                if (enrolled)
                    saveCourseDetails(responseBody);

                renderCourseDetails(responseBody);
            }
        }

        @Override
        public void failure(APIError error) {
            // With cached data on screen a failure only stops the spinner. Without a cache the
            // first failure retries once, and the second shows an error.
            if (courseObject == null) {
                // Attempt 1 failed: `RetryDelayRunnable` bumps the count to 2 and reloads with a
                // "taking longer" message.
                if (retryCount < 2) {
                    runOnUiThread(new RetryDelayRunnable(this));
                } else if (retryCount == 2) {
                    progressWheel.stopSpinning();
                    progressWheel.setVisibility(View.GONE);
                    retryCount = 1;
                    placeholderLayout.setVisibility(View.VISIBLE);
                    // A no-internet error shows the offline layout with a try-again link; any
                    // other error shows the server message and a Retry button.
                    if (error.isNoInternet()) {
                        noInternetLayout.setVisibility(View.VISIBLE);
                        tryAgainText.setVisibility(View.VISIBLE);
                        tryAgainText.setOnClickListener(new NoInternetRetryListener(this));
                    } else {
                        placeholderText.setText(error.getMessage());
                        noInternetLayout.setVisibility(View.GONE);
                        retryButton.setText(R.string.retry);
                        retryButton.setVisibility(View.VISIBLE);
                        retryButton.setOnClickListener(new RetryClickListener(this));
                    }
                }
            } else {
                // Cached content stays visible; only the spinner is stopped.
                progressWheel.stopSpinning();
                progressWheel.setVisibility(View.GONE);
            }
        }

        /**
         * Runs on the UI thread. It raises the attempt count before reloading so that the next
         * failure takes the final-error branch.
         */
        class RetryDelayRunnable implements Runnable {

            final CourseDetailsResolver resolver;

            RetryDelayRunnable(CourseDetailsResolver resolver) {
                this.resolver = resolver;
            }

            @Override
            public void run() {
                resolver.activity.retryCount += 1;
                resolver.activity.loadCourseDetails(resolver.showProgress, "This is taking a bit longer, please wait...");
            }
        }

        /**
         * Click handler for the offline try-again link; it reloads in the resolver's progress
         * mode, and the attempt count has already been reset to 1.
         */
        class NoInternetRetryListener implements View.OnClickListener {

            final CourseDetailsResolver resolver;

            NoInternetRetryListener(CourseDetailsResolver resolver) {
                this.resolver = resolver;
            }

            @Override
            public void onClick(View view) {
                resolver.activity.loadCourseDetails(resolver.showProgress, "");
            }
        }

        /**
         * Click handler for the Retry button shown after a server error; same reload as the
         * offline link.
         */
        class RetryClickListener implements View.OnClickListener {

            final CourseDetailsResolver resolver;

            RetryClickListener(CourseDetailsResolver resolver) {
                this.resolver = resolver;
            }

            @Override
            public void onClick(View v) {
                resolver.activity.loadCourseDetails(resolver.showProgress, "");
            }
        }
    }

    /**
     * Stamps the object with the current time and writes its JSON under this course id. The time
     * format is month/day/year with a 12-hour clock and AM/PM marker in the US locale. The stamp
     * is stored both inside the JSON and in its own column. It later returns as
     * `lastUpdateDateTime` in `loadCourseDetails`.
     */
    final void saveCourseDetails(CourseDetailsObject courseDetailsObject) {
        final long startTime = System.currentTimeMillis();
        Date netDate = new Date(startTime);
        String dateString = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(netDate);
        courseDetailsObject.setLastUpdateTime(dateString);

        Gson gson = new Gson();
        String dataString = gson.toJson(courseDetailsObject);

        ContentValues values = new ContentValues();
        values.put("course_id", courseId);
        values.put("course_string", dataString);
        values.put("course_date", dateString);

        // No cache means no row yet, so a row is inserted and the object becomes the cache. Later
        // saves take the update branch against `contentUri`.
        if (courseObject == null) {
            getContentResolver().insert(CourseContract.Courses.contentUri, values);
            courseObject = courseDetailsObject;
        } else {
            getContentResolver().update(contentUri, values, null, null);
        }
    }

    /**
     * The parameter shadows the `courseObject` field, so this draws whatever object is passed,
     * cached or fresh. With no course details it only shows an error text and a Retry button.
     */
    final void renderCourseDetails(CourseDetailsObject courseObject) {
        if (courseObject.getCourseDetails() != null) {
            final Course mCourse = courseObject.getCourseDetails();
            titleText.setText(AppUtils.fromHtmlCompat(mCourse.getTitle()));
            AppUtils.trackScreen(this, "SubCourse: " + mCourse.getTitle());
            // Copies the content list and sorts it by ascending sort order; every tab list is
            // filled from this sorted copy, so each one keeps that order.
            final ArrayList<CourseContentList> mainContentList = new ArrayList<>(courseObject.getCourseContentList());
            if (mainContentList.size() != 0) {
                Collections.sort(mainContentList, new Comparator<CourseContentList>() {
                    @Override
                    public int compare(CourseContentList lhs, CourseContentList rhs) {
                        return Integer.compare(lhs.getSortOrder(), rhs.getSortOrder());
                    }
                });
            }

            Gson gson = new Gson();
            final String mainListString = gson.toJson(mainContentList);
            final ArrayList<CourseContentList> docList = new ArrayList<>();
            final ArrayList<CourseContentList> videoList = new ArrayList<>();
            final ArrayList<CourseContentList> testList = new ArrayList<>();
            // Type 1 items go to Docs when the content type is "t" or "p" and to Videos when it is
            // "v" or "c". Type 2 items go to Tests, and any other item appears only on the All
            // page.
            for (CourseContentList list : mainContentList) {
                if (list.getType() == 1) {
                    if (list.getContentType().equals("t") || list.getContentType().equals("p")) {
                        docList.add(list);
                    } else if (list.getContentType().equals("v") || list.getContentType().equals("c")) {
                        videoList.add(list);
                    }
                } else if (list.getType() == 2) {
                    testList.add(list);
                }
            }
            final String docListString = gson.toJson(docList);
            final String videoListString = gson.toJson(videoList);
            final String testListString = gson.toJson(testList);
            ArrayList<Course> subCourseArray = courseObject.getSubCourses();
            // The sub-course list is sorted in place by sort order before it is serialised for the
            // All page.
            if (subCourseArray != null && subCourseArray.size() != 0) {


                Collections.sort(subCourseArray, new Comparator<Course>() {
                    @Override
                    public int compare(Course course, Course t1) {
                        return Integer.compare(course.getSortOrder(), t1.getSortOrder());
                    }
                });
            }
            final String subListString = gson.toJson(courseObject.getSubCourses());
            // Counts how many of the three categories are non-empty, from 0 to 3.
            int tempSize = 0;
            tempSize += docList.size() == 0 ? 0 : 1;
            tempSize += videoList.size() == 0 ? 0 : 1;
            tempSize += testList.size() == 0 ? 0 : 1;

            FragmentTitlePagerAdapter mAdapter = new FragmentTitlePagerAdapter(getSupportFragmentManager());

            final int size = tempSize;
            // The All page is always the first page, whatever the counts are.
            mAdapter.addFragment(SubCourseContentFragment.newInstance(mainListString, subListString, enrolled, mCourse.getCourseId(), baseCourseId, mCourse.getCatId(), mCourse.getCatName(), mCourse.getTitle()), "All");
            // Separate tabs appear only when at least two categories have items. Example: 4 tests,
            // 0 docs and 2 videos give a size of 2, so the pages are All, "Tests (4)" and "Videos
            // (2)". A course with only docs gets just the All page and no tab bar.
            if (size > 1) {

                if (testList.size() != 0) {
                    mAdapter.addFragment(SubCourseTestFragment.newInstance(testListString, mCourse.getCourseId(), baseCourseId, mCourse.getCatId(), mCourse.getCatName(), mCourse.getTitle()), "Tests (" + testList.size() + ")");
                }
                if (docList.size() != 0) {
                    mAdapter.addFragment(DocumentListFragment.newInstance(docListString, mCourse.getCourseId(), baseCourseId, mCourse.getCatId(), mCourse.getCatName(), mCourse.getTitle()), "Docs (" + docList.size() + ")");
                }
                if (videoList.size() != 0) {
                    mAdapter.addFragment(VideoListFragment.newInstance(videoListString, mCourse.getCourseId(), baseCourseId, mCourse.getCatId(), mCourse.getCatName(), mCourse.getTitle()), "Videos (" + videoList.size() + ")");
                }

                tabLayout.setVisibility(View.VISIBLE);
                updateTabMode(tabLayout);
            } else {
                binding.tabSeparator.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
            }

            viewPager.setAdapter(mAdapter);
            // A limit of 3 keeps up to three pages on each side alive, so all four possible pages
            // stay built while the user swipes.
            viewPager.setOffscreenPageLimit(3);
            tabLayout.setupWithViewPager(viewPager);

            viewPager.setVisibility(View.VISIBLE);

            // Example: a screen 1080 px wide with 3 tabs gives each demo box a width of 360 px.
            int tabCount = tabLayout.getTabCount();
            if (tabCount > 1) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int screenWidth = displayMetrics.widthPixels;
                ViewGroup.LayoutParams layoutParams = box1.getLayoutParams();
                layoutParams.width = screenWidth / tabCount;
                layoutParams = box2.getLayoutParams();
                layoutParams.width = screenWidth / tabCount;
                layoutParams = boxTopLeft2.getLayoutParams();
                layoutParams.width = screenWidth / tabCount;
                layoutParams = box3.getLayoutParams();
                layoutParams.width = screenWidth / tabCount;
                layoutParams = boxBottomRight3.getLayoutParams();
                // With no videos tab, this box is collapsed to zero width instead of taking a tab
                // width.
                if (videoList.size() == 0) {
                    layoutParams.width = 0;
                } else {
                    layoutParams.width = screenWidth / tabCount;
                }
                layoutParams = box4.getLayoutParams();
                layoutParams.width = screenWidth / tabCount;
                // With more than one tab, the All demo card is handed to `hideDemoCard` together
                // with its preference key.
                AppUtils.hideDemoCard(SubCourseActivity.this, demoAllLayout, "demo_subcourse_all");
            }

            // When there is no content and an empty, non-null sub-course list, the pager and tabs
            // are replaced by a "will be uploaded" placeholder.
            if (mainContentList.size() == 0 && (courseObject.getSubCourses() != null && courseObject.getSubCourses().size() == 0)) {
                placeholderLayout.setVisibility(View.VISIBLE);
                placeholderText.setText(getString(R.string.will_be_uploaded));
                progressWheel.setVisibility(View.GONE);
                progressWheel.stopSpinning();
                viewPager.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
            }
        } else {
            // Reached when the response has no course details.
            progressWheel.setVisibility(View.GONE);
            progressWheel.stopSpinning();

            placeholderText.setText(getString(R.string.something_went_wrong));
            retryButton.setText(getString(R.string.retry));
            retryButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses fixed mode when the summed tab widths fit within the display width, so tabs share the
     * bar evenly; wider tabs switch to scrollable mode so their labels are not squeezed.
     */
    public void updateTabMode(TabLayout tabLayout) {
        int tabsWidth = measureTabsWidth(tabLayout);
        if (tabsWidth <= getApplicationContext().getResources().getDisplayMetrics().widthPixels) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
    }

    /**
     * Measures each direct child of the tab layout with no size limit and returns the sum of their
     * natural widths in pixels.
     */
    private int measureTabsWidth(TabLayout tabLayout) {
        int totalWidth = 0;
        int childCount = tabLayout.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View tabView = tabLayout.getChildAt(i);
            tabView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            totalWidth += tabView.getMeasuredWidth();
        }
        return totalWidth;
    }

    /**
     * Wraps the base context with the saved locale before anything is inflated, so every resource
     * string on this screen uses the chosen language.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applySavedLocale(newBase));
    }

    @Override
    @SuppressLint("ApplySharedPref")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on the request code given when the other screen or dialog was started;
        // results with other codes are ignored.
        switch (requestCode) {
            case 200:
                if (resultCode == RESULT_OK) {
                    // A successful result is turned into a local "content_purchased" broadcast,
                    // which `contentPurchasedReceiver` picks up to reload the course.
                    Intent intent = new Intent("content_purchased");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                }
                break;
            // Reads the one-tap credential. A Google ID token is sent to `OneTapSignInTask`, and a
            // saved password goes to `AppUtils.signIn2`. Failures arrive as `ApiException` and are
            // split by status code.
            case 3338: //one tap sign in
                try {
                    SignInCredential credential = Identity.getSignInClient(this).getSignInCredentialFromIntent(data);
                    String idToken = credential.getGoogleIdToken();
                    String username = credential.getId();
                    String password = credential.getPassword();
                    if (idToken != null) {
                        // Got an ID token from Google. Use it to authenticate
                        new OneTapSignInTask(this, idToken).execute();
                        Logger.log(TAG, "Got ID token.");
                    } else if (password != null) {
                        AppUtils.signIn2(this, username, password);
                        Logger.log(TAG, "Got password.");
                    }
                } catch (ApiException e) {
                    int statusCode = e.getStatusCode();
                    switch (statusCode) {
                        // On a closed dialog the sign-up popup is shown and the cancel count is
                        // raised. The count is saved with `commit`, which writes synchronously, so
                        // it is on disk before this method returns.
                        case CommonStatusCodes.CANCELED:
                            Logger.log(TAG, "One-tap dialog was closed.");
                            AppUtils.showSignUpPopup(this, "Course Content");
                            oneTapCancelCount++;
                            oneTapPrefs.edit().putInt("one_tap_cancel_count", oneTapCancelCount).commit();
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
            case 810:
                // Google sign-in result: on success the account details go to
                // `AppUtils.socialLogin2`. On cancel or error a toast is shown and `LoadingDialog`
                // is dismissed.
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                if (result != null) {
                    if (result.isSuccess()) {
                        // Signed in successfully
                        GoogleSignInAccount acct = result.getSignInAccount();
                        if (acct != null) {
                            // Falls back to an empty photo URL when the account has none.
                            String thumbUrl = "";
                            if (acct.getPhotoUrl() != null) {
                                thumbUrl = acct.getPhotoUrl().toString();
                            }
                            AppUtils.socialLogin2(this, acct.getEmail(), acct.getGivenName(), acct.getFamilyName(), acct.getId(), thumbUrl, false);  //GOOGLE
                        } else {
                            Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    } else if (result.getStatus().getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                        Toast.makeText(this, R.string.google_login_cancelled, Toast.LENGTH_LONG).show();
                        LoadingDialog.dismiss();
                    } else {
                        Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        LoadingDialog.dismiss();
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // The four Done buttons hide their demo card and store a true flag in the "show_demo"
        // preferences under the same keys passed to `hideDemoCard`; the back button closes the
        // screen.
        switch (view.getId()) {
            case R.id.tvDone1:
                demoAllLayout.setVisibility(View.GONE);
                SharedPreferences.Editor editor = demoPrefs.edit();
                editor.putBoolean("demo_subcourse_all", true);
                editor.apply();
                break;
            case R.id.tvDone2:
                demoTestsLayout.setVisibility(View.GONE);
                editor = demoPrefs.edit();
                editor.putBoolean("demo_subcourse_tests", true);
                editor.apply();
                break;
            case R.id.tvDone3:
                demoDocsLayout.setVisibility(View.GONE);
                editor = demoPrefs.edit();
                editor.putBoolean("demo_subcourse_docs", true);
                editor.apply();
                break;
            case R.id.tvDone4:
                demoVideoLayout.setVisibility(View.GONE);
                editor = demoPrefs.edit();
                editor.putBoolean("demo_subcourse_video", true);
                editor.apply();
                break;
            case R.id.ivBackButton:
                finish();
                break;
        }
    }

    /**
     * Inflates the layout, reads the intent extras and binds the views. It then subscribes to the
     * cached course, which starts the first load. Finally it prepares Google sign-in for users who
     * have no session token.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarTheme(this);
        binding = ActivitySubCourseBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        session = new UserSessionStore(this);
        // The one-tap cancel count is kept in the default preferences, separate from the
        // "show_demo" file used for demo cards.
        oneTapPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        oneTapCancelCount = oneTapPrefs.getInt("one_tap_cancel_count", 0);
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.logEvent("SubCourse_Screen_View", null);
        demoPrefs = getSharedPreferences("show_demo", Context.MODE_PRIVATE);

        // Without extras `courseId` stays null, and the content URI and request are built from
        // that null id.
        if (getIntent().getExtras() != null) {
            courseId = getIntent().getExtras().getString("courseId", "");
            baseCourseId = getIntent().getExtras().getString("baseCourseId", "");
            enrolled = getIntent().getExtras().getBoolean("isEnrolled", false);
            getIntent().getExtras().getInt("itemPosition");
        }
        contentUri = Uri.withAppendedPath(CourseContract.Courses.contentUri, courseId);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        ImageView backButton = (ImageView) findViewById(R.id.ivBackButton);
        backButton.setVisibility(View.VISIBLE);
        retryButton = (Button) findViewById(R.id.btnOk);
        progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        placeholderText = (TextView) findViewById(R.id.tvPlaceholder);
        titleText = (TextView) findViewById(R.id.tvTitle);
        tryAgainText = (TextView) findViewById(R.id.tvTryAgain);
        noInternetLayout = (LinearLayout) findViewById(R.id.llNoInternet);
        box1 = findViewById(R.id.box1);
        box2 = findViewById(R.id.box2);
        box3 = findViewById(R.id.box3);
        box4 = findViewById(R.id.box4);
        boxTopLeft2 = findViewById(R.id.boxTopLeft2);
        boxBottomRight3 = findViewById(R.id.boxBottomRight3);
        TextView tvDone1 = findViewById(R.id.tvDone1);
        TextView tvDone2 = findViewById(R.id.tvDone2);
        TextView tvDone3 = findViewById(R.id.tvDone3);
        TextView tvDone4 = findViewById(R.id.tvDone4);
        demoAllLayout = findViewById(R.id.rlDemoAll);
        demoVideoLayout = findViewById(R.id.rlDemoVideo);
        demoTestsLayout = findViewById(R.id.rlDemoTest);
        demoDocsLayout = findViewById(R.id.rlDemoDocs);
        placeholderLayout = findViewById(R.id.rlPlaceholder);
        backButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        tvDone1.setOnClickListener(this);
        tvDone2.setOnClickListener(this);
        tvDone3.setOnClickListener(this);
        tvDone4.setOnClickListener(this);

        // Observer rule: with no cache, load with a spinner. With a cache, draw it at once, then
        // refresh silently so the resolver redraws only if the server copy differs.
        CourseDetailsViewModel viewModel = new CourseDetailsViewModel(this, courseId);
        viewModel.getCourseDetails().observe(this, new Observer<CourseDetailsObject>() {
            @Override
            public void onChanged(CourseDetailsObject courseDetailsObject) {
                if (courseDetailsObject == null) {
                    loadCourseDetails(true, "");
                } else {
                    courseObject = courseDetailsObject;
                    renderCourseDetails(courseObject);
                    loadCourseDetails(false, "");
                }
            }
        });
        // Logs a tab-view event and hides the matching demo card on page changes; each case is
        // wrapped so a missing tab or failed call is only printed.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                switch (i) {
                    case 0:
                        try {
                            analytics.logEvent("SubCourseScr_allTab_view",null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Position 1 can be Tests, Docs or Videos depending on which categories exist,
                    // so the tab title is matched instead of the index. For a tests tab only the
                    // demo card is hidden.
                    case 1:
                        try {
                            TabLayout.Tab tab = tabLayout.getTabAt(1);
                            String tabName = String.valueOf(Objects.requireNonNull(tab).getText()).toLowerCase();
                            if (tabName.contains("tests")) {
                                AppUtils.hideDemoCard(SubCourseActivity.this, demoTestsLayout, "demo_subcourse_tests");
                            } else if (tabName.contains("docs")) {
                                analytics.logEvent("SubCourseScr_docsTab_view",null);
                                AppUtils.hideDemoCard(SubCourseActivity.this, demoDocsLayout, "demo_subcourse_docs");

                            } else if (tabName.contains("videos")) {
                                analytics.logEvent("SubCourseScr_videoTab_view",null);
                                AppUtils.hideDemoCard(SubCourseActivity.this, demoVideoLayout, "demo_subcourse_video");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    // Tests always precede Docs and Videos, so position 2 is matched only against
                    // docs and videos.
                    case 2:
                        try {
                            TabLayout.Tab tab = tabLayout.getTabAt(2);
                            String tabName = String.valueOf(Objects.requireNonNull(tab).getText()).toLowerCase();
                            if (tabName.contains("docs")) {
                                analytics.logEvent("SubCourseScr_docsTab_view",null);
                                AppUtils.hideDemoCard(SubCourseActivity.this, demoDocsLayout, "demo_subcourse_docs");

                            } else if (tabName.contains("videos")) {
                                analytics.logEvent("SubCourseScr_videoTab_view",null);
                                AppUtils.hideDemoCard(SubCourseActivity.this, demoVideoLayout, "demo_subcourse_video");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    // A fourth page exists only when all three categories are present, so position
                    // 3 is always Videos.
                    case 3:
                        try {
                            analytics.logEvent("SubCourseScr_videoTab_view",null);
                            AppUtils.hideDemoCard(SubCourseActivity.this, demoVideoLayout, "demo_subcourse_video");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // A Google sign-in client is built only when Play services are available and there is no
        // session token; otherwise `signInClient` stays null.
        if (AppUtils.checkPlayServices(this)) {
            // Google Sign In
            if (TextUtils.isEmpty(session.getToken())){
                // The parsed value 25 matches none of the explicit cases. It reaches the default
                // branch, and since 25 is at most 46 the first client ID is requested.
                int versionCode = Integer.parseInt("25");
                GoogleSignInOptions options;
                switch (versionCode) {
                    case 40:
                    case 41:
                    case 42:
                    case 43:
                        options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                .requestEmail()
                                .requestProfile()
                                .requestIdToken("YOUR_GOOGLE_CLIENT_ID_2.apps.googleusercontent.com")
                                .build();
                        break;
                    default:
                        if (versionCode <= 46) {
                            options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                    .requestEmail()
                                    .requestProfile()
                                    .requestIdToken("YOUR_GOOGLE_CLIENT_ID_1.apps.googleusercontent.com")
                                    .build();
                        } else {
                            options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                    .requestEmail()
                                    .requestProfile()
                                    .requestIdToken("YOUR_GOOGLE_CLIENT_ID_2.apps.googleusercontent.com")
                                    .build();
                        }
                        break;
                }
                // This client is signed out in `onStop` whenever it exists.
                signInClient = GoogleSignIn.getClient(this, options);
            }
        }
    }

    /**
     * Unregisters both local receivers that `onResume` registered.
     */
    @Override
    protected void onDestroy() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.unregisterReceiver(contentPurchasedReceiver);
        localBroadcastManager.unregisterReceiver(testAttemptedReceiver);
        super.onDestroy();
    }

    /**
     * Registers the purchase and test-attempt receivers with the local broadcast manager; they
     * stay registered until `onDestroy`.
     */
    @Override
    protected void onResume() {
        super.onResume();

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(contentPurchasedReceiver, new IntentFilter("content_purchased"));
        localBroadcastManager.registerReceiver(testAttemptedReceiver, new IntentFilter("test_attempted"));
    }

    /**
     * Signs out the Google client, if one was built in `onCreate`, whenever the screen stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (signInClient != null) {
            signInClient.signOut();
        }
    }
}
