/*
 * Shows a welcome screen that auto-scrolls three image slides and offers several ways to sign in:
 * the Google account picker, Google One Tap (which can return either an ID token or a saved
 * password), Facebook, and links to separate login and sign-up screens. Each sign-in path posts
 * the user's details to the backend through RestClient. A response with a positive user id and a
 * non-empty token is saved to the session store before the app moves to the course-joining screen
 * or the home screen. The slide timer also triggers One Tap: after the first full cycle of slides
 * it starts One Tap once, unless the user has cancelled it three times or the classic Google
 * picker is open. When an earlier login is known, from the session store or from another installed
 * package's user-data content provider, the screen offers a "Continue as" shortcut that reuses
 * that saved user.
 */
package com.valmerix.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.valmerix.adapter.SliderPagerAdapter;
import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog;
import com.valmerix.commondialog.CommonDialog2;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.datamodels.DemoPref;
import com.valmerix.datamodels.DemoSharedPrefs;
import com.valmerix.datamodels.GoogleUserDetails;
import com.valmerix.datamodels.Slider;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CircleTransform;
import com.valmerix.util.ConnectivityHelper;
import com.valmerix.util.LocaleHelper;
import com.valmerix.util.Logger;
import com.valmerix.util.PermissionUtils;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.ViewPagerCustomDuration;
import com.valmerix.util.ViewUtils;
import com.valmerix.util.facebookutil.FacebookLoginCallback;
import com.valmerix.util.facebookutil.FacebookLoginHelper;
import com.valmerix.util.facebookutil.SocialUserDetails;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.api.client.googleapis.auth.oauth2.GoogleIdToken;
import com.google.api.client.googleapis.auth.oauth2.GoogleIdTokenVerifier;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Acts as its own click listener; onCreate registers it for the Google button, the Facebook
 * button, the "already have an account" text and the sign-up text, and onClick tells them apart by
 * view id.
 */
public class SliderActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = SliderActivity.class.getSimpleName();
    /**
     * Shared by every GoogleTokenTask to build its ID-token verifier; the transport is what the
     * verifier uses to fetch Google's public signing keys.
     */
    private static final JsonFactory JSON_FACTORY = GsonFactory.getDefaultInstance();
    private static final HttpTransport HTTP_TRANSPORT = new NetHttpTransport();
    private ViewPagerCustomDuration viewPager;
    private CardView googleButton, continueCard;
    /**
     * dialogGoogleButtonText is looked up in the activity layout in onCreate, replaced by the
     * back-press dialog's Google label when that dialog is built, and set to null when the dialog
     * is dismissed; setSignInText picks its target from it.
     */
    private TextView facebookButtonText, googleButtonText, userNameText, someoneElseText, dialogGoogleButtonText;
    private ImageView profileImage;
    private GoogleSignInClient googleSignInClient;
    private Handler handler;
    private AlertDialog dialog;
    private CallbackManager facebookCallbackManager;
    private UserSessionStore userSession;
    private UserData currentUser;
    private RelativeLayout placeholderLayout;
    private LinearLayout otherUserLayout, bottomLayout;
    private ArrayList<Slider> slides;
    /**
     * gender is never reassigned, so Google sign-ins send an empty sex field. providerPackage
     * holds the package chosen by requestProviderPermission and is read back when the permission
     * result arrives. clickedLink is a pending deep link loaded from the clicked_link preference.
     */
    private String gender = "", firstName = "", providerPackage, clickedLink;
    private SharedPreferences prefs;
    private Vibrator vibrator;
    private FirebaseAnalytics analytics;
    /**
     * Set once the slide timer has started One Tap, so automatic One Tap runs at most once per
     * activity instance.
     */
    private boolean autoSignInTriggered;
    private SignInClient oneTapClient;
    private SignInClient fallbackOneTapClient;
    /**
     * True from launching the classic Google account picker until its result (request 810)
     * arrives; while it is true the slide timer will not start One Tap on top of the picker.
     */
    private boolean oneTapLaunched;
    /**
     * Number of times the user has closed One Tap, persisted under one_tap_cancel_count; at 3 or
     * more the slide timer stops starting One Tap automatically, on this and later launches.
     */
    private int oneTapCancelCount = 0;

    /**
     * Static, so it is shared by all instances of this activity; set in onResume and cleared in
     * onPause, it lets startOneTapSignIn skip the loading dialog when the screen is not in the
     * foreground.
     */
    private static boolean resumed;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the saved locale before any resources are loaded, so strings
        // read later in onCreate come from that locale.
        super.attachBaseContext(LocaleHelper.applySavedLocale(newBase));
    }

    /**
     * Sends a Google identity to the SocialLogin endpoint and, on a valid response, stores the
     * user and opens the next screen. Both the classic picker (forOneTap false) and verified One
     * Tap ID tokens (forOneTap true) end up here; the flag only changes which signup analytics
     * event is logged.
     */
    public void signInWithGoogleAccount(String email, String FirstName,
                                        String LastName, String googleId,  String picUrl, boolean forOneTap) {
        // The placeholder layout stays visible for the whole request and is hidden again on
        // success and on failure.
        placeholderLayout.setVisibility(View.VISIBLE);
        setSignInText(getString(R.string.signin_in));

        // Pulses the label's alpha between 0 and 1 every 500 ms until the request returns;
        // cancel() leaves the alpha wherever the animation stopped, so each exit path sets it back
        // to 1.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(googleButtonText, View.ALPHA, 0f, 1f);
        animator.setDuration(500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
        // To add install referrer info if possible
        String referrer_url = prefs.getString("install_referrer", "");
        // Google sign-in carries no birthday or access token, so those fields are sent empty;
        // registrationUrl carries the stored install referrer, or an empty string when none was
        // saved.
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "API_KEY_PLACEHOLDER")
                .add("email", email)
                .add("first_name", FirstName)
                .add("last_name", LastName)
                .add("birthday_date", "")
                .add("sex", gender)
                .add("access_token", "")
                .add("pic_big", picUrl)
                .add("socialUserID", googleId)
                .add("userType", "g+")
                .add("AppVersion", 309)
                .add("registrationUrl", referrer_url)
                .add("AndroidAdvertiserId",  prefs.getString("AndroidAdvertiserId", ""))
                .build();
        // A response counts as a login only when it has a user, a positive user id and a non-empty
        // token; anything else restores the Google label and shows the invalid-credentials dialog.
        ResponseResolver<UserData> response = new ResponseResolver<UserData>(SliderActivity.this, true, true, "SocialLogin", commonParams.toString()) {
            @Override
            public void success(UserData userData) {
                placeholderLayout.setVisibility(View.GONE);
                animator.cancel();
                setSignInText("");

                if (userData != null && userData.getUserId() > 0 && !TextUtils.isEmpty(userData.getToken())) {
                    // Device info is registered with the new token on the UI thread.
                    runOnUiThread(() -> AppUtils.insertDeviceInfo(SliderActivity.this, userData.getToken()));

                    // A value of 1 from getIsFirstTime marks a new account; only that case is
                    // logged, with a separate event name for One Tap, and returning Google users
                    // log nothing here.
                    if (userData.getIsFirstTime() == 1) {
                        if(!forOneTap) {
                            analytics.logEvent("Google_signup_successful", null);
                        }else{
                            analytics.logEvent("Google_onetap_signup_Successful", null);
                        }
                    }
                    AppUtils.cancelLoginReminder(SliderActivity.this);
                    // The vibration is skipped when the VIBRATE permission is not held, since
                    // vibrate() requires it.
                    if (checkCallingOrSelfPermission(Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) {
                        vibrator.vibrate(50); //50 is time in ms
                    }
                    // The user is saved before the delayed hand-off, so the session is already
                    // stored when the next screen starts.
                    userSession.saveUserData(userData);

                    // After 200 ms the success text is shown and the next screen is chosen: users
                    // whose isShowCourses is false go to JoinNewCourseActivity, the rest to
                    // HomeActivity.
                    new Handler().postDelayed(() -> {
                        googleButtonText.setAlpha(1);
                        setSignInText(getString(R.string.success_));
                        if (!userData.isShowCourses()) {
                            Intent intent = new Intent(SliderActivity.this, JoinNewCourseActivity.class);
                            // Only the first space-separated word is passed on: "Asha Rao" gives
                            // "Asha", and a one-word name such as "Asha" is passed whole.
                            firstName = userData.getName().split(" ").length > 1 ? userData.getName().split(" ")[0] : userData.getName();
                            intent.putExtra("first_name", firstName);
                            // These flags clear the task, so nothing from the sign-in flow stays
                            // on the back stack; finish() below also ends this instance.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(SliderActivity.this, HomeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            // A deep link saved before login is opened after HomeActivity starts
                            // and then removed from preferences, so a later launch does not open
                            // it again.
                            if (!TextUtils.isEmpty(clickedLink)) {
                                final Uri uri = Uri.parse(clickedLink);
                                AppUtils.handleDeepLink(uri, SliderActivity.this, "");
                                prefs.edit().remove("clicked_link").apply();
                            }
                        }
                        finish();
                    }, 200);

                } else {
                    googleButtonText.setAlpha(1);
                    setSignInText(getString(R.string.sign_in_with_google));
                    CommonDialog.getInstance(SliderActivity.this).showDialog(SliderActivity.this.getString(R.string.warning),
                            SliderActivity.this.getString(R.string.error_credentials),
                            SliderActivity.this.getString(R.string.ok), false, () -> {
                            });
                }
            }

            @Override
            public void failure(APIError error) {
                // On a failed request the Google label returns to its normal text and full opacity
                // so the user can try again.
                placeholderLayout.setVisibility(View.GONE);
                animator.cancel();
                googleButtonText.setAlpha(1);
                setSignInText(getString(R.string.sign_in_with_google));
            }
        };
        RestClient.getNewApiInterface().socialLogin(commonParams.getMap()).enqueue(response);
    }

    /**
     * Facebook counterpart of signInWithGoogleAccount: sends the Facebook profile, access token
     * and business token to the same SocialLogin endpoint with userType fb, and follows the same
     * success, invalid-response and failure handling using the Facebook label. Any exception while
     * building or sending the request is caught and only printed.
     */
    public void signInWithFacebook(final SocialUserDetails socialUserDetails) {
        try {
            placeholderLayout.setVisibility(View.VISIBLE);
            facebookButtonText.setText(R.string.signin_in);
            final ObjectAnimator animator = ObjectAnimator.ofFloat(facebookButtonText, View.ALPHA, 0f, 1f);
            animator.setDuration(500);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.start();

            // To add install referrer info if possible
            String referrer_url = prefs.getString("install_referrer", "");

            CommonParams commonParams = new CommonParams.Builder()
                    .add("apiKey", "API_KEY_PLACEHOLDER")
                    .add("email", socialUserDetails.getEmail())
                    .add("first_name", socialUserDetails.getFirst_name())
                    .add("last_name", socialUserDetails.getLast_name())
                    .add("birthday_date", socialUserDetails.getBirthday())
                    .add("sex", socialUserDetails.getGender())
                    .add("access_token", socialUserDetails.getAccessToken())
                    .add("pic_big", socialUserDetails.getPicture())
                    .add("socialUserID", socialUserDetails.getId())
                    .add("userType", "fb")
                    .add("AppVersion", 309)
                    .add("registrationUrl", referrer_url)
                    .add("AndroidAdvertiserId",  prefs.getString("AndroidAdvertiserId", ""))
                    .add("businessToken",  socialUserDetails.getBusinessToken())
                    .build();
            ResponseResolver<UserData> response = new ResponseResolver<UserData>(SliderActivity.this, false, true, "SocialLogin", commonParams.toString()) {
                @Override
                public void success(UserData userData) {
                    placeholderLayout.setVisibility(View.GONE);
                    facebookButtonText.setText("");
                    animator.cancel();

                    if (userData != null && userData.getUserId() > 0 && !TextUtils.isEmpty(userData.getToken())) {
                        runOnUiThread(() -> AppUtils.insertDeviceInfo(SliderActivity.this, userData.getToken()));

                        // Unlike the Google path, both new accounts and returning users are logged
                        // here, under separate event names.
                        if (userData.getIsFirstTime() == 1)
                            analytics.logEvent("Facebook_signup_successful", null);
                        else
                            analytics.logEvent("Facebook_login_successful", null);
                        AppUtils.cancelLoginReminder(SliderActivity.this);
                        if (checkCallingOrSelfPermission(Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) {
                            vibrator.vibrate(50); //50 is time in ms
                        }
                        userSession.saveUserData(userData);

                        // Same 200 ms hand-off as the Google path: JoinNewCourseActivity with the
                        // first name when isShowCourses is false, otherwise HomeActivity followed
                        // by any pending deep link.
                        new Handler().postDelayed(() -> {
                            facebookButtonText.setAlpha(1);
                            facebookButtonText.setText(R.string.success_);

                            if (!userData.isShowCourses()) {
                                Intent intent = new Intent(SliderActivity.this, JoinNewCourseActivity.class);
                                firstName = userData.getName().split(" ").length > 1 ? userData.getName().split(" ")[0] : userData.getName();
                                intent.putExtra("first_name", firstName);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(SliderActivity.this, HomeActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                if (!TextUtils.isEmpty(clickedLink)) {
                                    final Uri uri = Uri.parse(clickedLink);
                                    AppUtils.handleDeepLink(uri, SliderActivity.this, "");
                                    prefs.edit().remove("clicked_link").apply();
                                }
                            }
                            finish();
                        }, 200);

                    } else {
                        // The label goes back to the Facebook text so the button reads normally
                        // after an invalid response.
                        facebookButtonText.setAlpha(1);
                        facebookButtonText.setText(R.string.facebook);
                        CommonDialog.getInstance(SliderActivity.this).showDialog(SliderActivity.this.getString(R.string.warning),
                                SliderActivity.this.getString(R.string.error_credentials),
                                SliderActivity.this.getString(R.string.ok), false, () -> {
                                });
                    }
                }

                @Override
                public void failure(APIError error) {
                    placeholderLayout.setVisibility(View.GONE);
                    animator.cancel();
                    facebookButtonText.setAlpha(1);
                    facebookButtonText.setText(R.string.facebook);
                }
            };
            RestClient.getNewApiInterface().socialLogin(commonParams.getMap()).enqueue(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the Facebook login through FacebookLoginHelper with the shared callback manager, which
     * only receives results because onActivityResult forwards them. A successful login continues
     * into signInWithFacebook, onFailure does nothing, and onError shows a dialog.
     */
    private void loginWithFacebook() {
        new FacebookLoginHelper(this).login(facebookCallbackManager, new FacebookLoginCallback() {
            @Override
            public void onSuccess(SocialUserDetails socialUserDetails) {
                signInWithFacebook(socialUserDetails);
            }

            @Override
            public void onFailure(String s) {

            }

            @Override
            public void onError(FacebookException facebookException) {
                CommonDialog.getInstance(SliderActivity.this).showDialog(null, SliderActivity.this.getString(R.string.fb_login_unsuccessful), SliderActivity.this.getString(R.string.ok), true, () -> {
                });
            }
        });
    }

    @Override
    @SuppressLint("ApplySharedPref")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is forwarded to the Facebook callback manager first, whatever its request
        // code, so the Facebook login flow gets its result.
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 3338 is the request code both One Tap launchers use. An ID token is verified off the
            // main thread by GoogleTokenTask, a saved password goes straight to signInWithEmail,
            // and a credential with neither is ignored.
            case 3338:
                try {
                    SignInCredential credential = oneTapClient.getSignInCredentialFromIntent(data);
                    String idToken = credential.getGoogleIdToken();
                    String username = credential.getId();
                    String password = credential.getPassword();
                    if (idToken != null) {
                        new GoogleTokenTask(idToken).execute();
                        Logger.log(TAG, "Got ID token.");
                    } else if (password != null) {
                        signInWithEmail(username, password);
                        Logger.log(TAG, "Got password.");
                    }
                } catch (ApiException e) {
                    int code = e.getStatusCode();
                    switch (code) {
                        case CommonStatusCodes.CANCELED:
                            Logger.log(TAG, "One-tap dialog was closed.");
                            // Each close is counted and written with commit(), which writes
                            // synchronously; the lint warning that prefers apply() is suppressed
                            // on this method. onCreate reads the count back on the next launch.
                            oneTapCancelCount++;
                            prefs.edit().putInt("one_tap_cancel_count", oneTapCancelCount).commit();
                            break;
                        case CommonStatusCodes.NETWORK_ERROR:
                            Logger.log(TAG, "One-tap encountered a network error.");
                            break;
                        default:
                            Logger.log(TAG, "Couldn't get credential from result." + e.getLocalizedMessage());
                            break;
                    }
                }
                break;
            // 810 is the code launchGoogleSignIn starts the account picker with. Clearing
            // oneTapLaunched lets the slide timer start One Tap later if it has not already done
            // so.
            case 810:

                oneTapLaunched = false;

                GoogleSignInResult signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                if (signInResult != null) {
                    if (signInResult.isSuccess()) {
                        GoogleSignInAccount signInAccount = signInResult.getSignInAccount();
                        if (signInAccount != null) {
                            // A missing photo URL is sent as an empty string rather than null.
                            String str_personPhoto = "";
                            if (signInAccount.getPhotoUrl() != null)
                                str_personPhoto = signInAccount.getPhotoUrl().toString();
                            signInWithGoogleAccount(signInAccount.getEmail(),
                                    signInAccount.getGivenName(),
                                    signInAccount.getFamilyName(),
                                    signInAccount.getId(),
                                    str_personPhoto,
                                    false
                            );
                        } else {
                            Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    } else if (signInResult.getStatus().getStatusCode() == 12501) {
                        // sign-in cancelled by the user
                        analytics.logEvent("aftergoogle_btn_popup_exit", null);
                        Toast.makeText(this, R.string.google_login_cancelled, Toast.LENGTH_LONG).show();
                        LoadingDialog.dismiss();
                    } else {// There was an error
                        Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        LoadingDialog.dismiss();
                    }
                }

                break;
            // For 3554 only accepted, cancelled and failed results show a toast; any other result
            // code is ignored.
            case 3554:
                switch (resultCode) {
                    case RESULT_OK:
                        Toast.makeText(this, "App Update Accepted", Toast.LENGTH_SHORT).show();
                        break;
                    case RESULT_CANCELED:
                        Toast.makeText(this, "App Update Cancelled", Toast.LENGTH_SHORT).show();
                        break;
                    case 1: // in-app update failed
                        Toast.makeText(this, "App Update Failed", Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
        }
    }

    /**
     * Back does not close the screen directly: super.onBackPressed is never called, and an exit
     * dialog offers Google sign-in or quitting instead.
     */
    @Override
    public void onBackPressed() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_slider_back, null);
        CardView googlebutton = dialogView.findViewById(R.id.cvDialogGoogleButton);
        // While this dialog is up its label becomes the target of setSignInText, so sign-in
        // progress appears inside the dialog.
        dialogGoogleButtonText = dialogView.findViewById(R.id.tvDialogGoogleButton);
        // The dialog's Google button reuses the main button's click handling, so it goes through
        // the same connectivity check and launchGoogleSignIn path; performClick fires the listener
        // even if the main button is hidden.
        googlebutton.setOnClickListener(view -> {
            analytics.logEvent("slider_exitpopup_google_btn", null);
            googleButton.performClick();
        });
        final TextView exitButton = dialogView.findViewById(R.id.tvExit);
        exitButton.setOnClickListener(view -> {
            analytics.logEvent("slider_exitpopup_quit", null);
            finish();
        });
        dialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .setCancelable(true)
                .create();
        // Dismissing the dialog clears the label reference, so later progress text goes back to
        // the main Google button.
        dialog.setOnDismissListener(d -> dialogGoogleButtonText = null);
        try {
            // Showing a dialog for a finishing or destroyed activity fails, so the show is skipped
            // then; any other exception from show() is swallowed.
            if (!isFinishing() && !isDestroyed()) {
                analytics.logEvent("slider_exitpopup_view", null);
                dialog.show();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onClick(View view) {
        // Each sign-in branch first records which entry point was used under home_method; the
        // sign-up branch records nothing.
        switch (view.getId()) {
            case R.id.cvFacebookButton:
                prefs.edit().putString("home_method", "facebook").apply();
                analytics.logEvent("Facebook_Button_Click", null);
                // Without a connection the Facebook and Google branches do nothing beyond the
                // saved preference and the analytics event.
                if (ConnectivityHelper.getInstance(this).isConnected()) {
                    // An existing Facebook token is logged out first so the helper always starts a
                    // fresh login.
                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut();
                    }

                    loginWithFacebook();
                }
                break;
            case R.id.cvGoogleButton:
                prefs.edit().putString("home_method", "google").apply();
                analytics.logEvent("Google_Button_Click", null);
                if (ConnectivityHelper.getInstance(this).isConnected()) {
                    launchGoogleSignIn();
                }
                break;
            case R.id.tvAlready:
                prefs.edit().putString("home_method", "login").apply();
                analytics.logEvent("Login_Button_Click", null);
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.tvSignUp:
                analytics.logEvent("SignUp_Button_Click", null);
                Intent signupIntent = new Intent(this, NewSignUpActivity.class);
                startActivity(signupIntent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupFullscreen runs before super.onCreate and setContentView because
        // requestWindowFeature must be called before any content is added to the window.
        setupFullscreen();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider);

        loggedOut = getIntent().getBooleanExtra("logout", false);
        handler = new Handler();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A deep link stored before login; it is opened after any login that lands on
        // HomeActivity.
        clickedLink = prefs.getString("clicked_link", "");
        oneTapCancelCount = prefs.getInt("one_tap_cancel_count", 0);
        analytics = FirebaseAnalytics.getInstance(this);
        userSession = new UserSessionStore(this);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Exactly three slides are built; slideRunnable's wrap-around, and with it the One Tap
        // trigger, depends on slides.size().
        slides = new ArrayList<>();
        slides.add(new Slider(R.drawable.slider_1, getResources().getString(R.string.slider_main_text_1), getResources().getString(R.string.slider_sub_text_1)));
        slides.add(new Slider(R.drawable.slider_2, getResources().getString(R.string.slider_main_text_2), getResources().getString(R.string.slider_sub_text_2)));
        slides.add(new Slider(R.drawable.slider_3, getResources().getString(R.string.slider_main_text_3), getResources().getString(R.string.slider_sub_text_3)));

        facebookCallbackManager = CallbackManager.Factory.create();
        viewPager = findViewById(R.id.viewPager);
        googleButton = findViewById(R.id.cvGoogleButton);
        facebookButtonText = findViewById(R.id.tvFacebookButton);
        googleButtonText = findViewById(R.id.tvGoogleButton);
        userNameText = findViewById(R.id.tvUserName);
        someoneElseText = findViewById(R.id.tvSomeoneElse);
        TextView alreadyHaveAccount = findViewById(R.id.tvAlready);
        TextView signUp = findViewById(R.id.tvSignUp);
        dialogGoogleButtonText = findViewById(R.id.tvDialogGoogleButton);
        // Masking with 0x00ffffff drops the alpha byte so the color fits the HTML font tag: an
        // opaque 0xFF3F51B5 becomes "#3f51b5".
        String color = String.format("#%06x", ContextCompat.getColor(this, R.color.colorPrimary) & 0x00ffffff);
        alreadyHaveAccount.setText(AppUtils.fromHtmlCompat("Already have an account? <font color='" + color + "'><b>Sign In</b></font>"));
        placeholderLayout = findViewById(R.id.rlPlaceholder);
        profileImage = findViewById(R.id.ivProfilePic);
        otherUserLayout = findViewById(R.id.llOtherUserLayout);
        bottomLayout = findViewById(R.id.llBottomLayout);
        continueCard = findViewById(R.id.cvContinue);
        // Google configure
        if (AppUtils.checkPlayServices(this)) {
            // Both branches request email, profile and an ID token and differ only in the client
            // id; courseId parses to 25, which matches none of the listed values, so the else
            // builder is the one that runs.
            GoogleSignInOptions gso = null;
            int courseId = Integer.parseInt("25");
            if(courseId == 40 || courseId == 41 || courseId == 42 || courseId == 43 || courseId > 46) {
                gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestProfile()
                        .requestIdToken("CLIENT_ID_PLACEHOLDER_2.apps.googleusercontent.com")
                        .build();
            }
            else{
                gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestProfile()
                        .requestIdToken("CLIENT_ID_PLACEHOLDER_1.apps.googleusercontent.com")
                        .build();
            }
            // googleSignInClient stays null when Play Services are missing; signOutGoogle checks
            // for null, and launchGoogleSignIn catches the resulting exception.
            googleSignInClient = GoogleSignIn.getClient(this, gso);
        } else {
            googleButton.setVisibility(View.GONE);
        }

        SliderPagerAdapter adapter = new SliderPagerAdapter(this, slides);
        viewPager.setAdapter(adapter);
        viewPager.setScrollDurationFactor(4);
        // With three slides, an offscreen limit of 3 keeps every page alive, so the auto-advance
        // never has to rebuild one.
        viewPager.setOffscreenPageLimit(3);
        // Starts the auto-advance loop; slideRunnable re-posts itself every 4000 ms until
        // onDestroy removes it.
        handler.postDelayed(slideRunnable, 4000);
        googleButton.setOnClickListener(this);
        findViewById(R.id.cvFacebookButton).setOnClickListener(this);
        alreadyHaveAccount.setOnClickListener(this);
        signUp.setOnClickListener(this);

        AppUtils.showUpdateDialog(this);
        // A remembered earlier login replaces the sign-in buttons with a "Continue as" card; only
        // when there is none may another installed package's user-data provider be asked for one.
        if (userSession.getPreviousLogin() != null) {
            otherUserLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            someoneElseText.setOnClickListener(view -> {
                otherUserLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                if(loggedOut) {
                    analytics.logEvent("Slider_logout_try_other_options", null);
                }
            });
            UserData user = userSession.getPreviousLogin();
            final RequestCreator requestCreator = Picasso.get().load(user.getSImage());
            requestCreator.fit();
            requestCreator.centerCrop();
            requestCreator.transform(new CircleTransform());
            requestCreator.placeholder(R.mipmap.user_icon_placeholder);
            requestCreator.into(profileImage);
            // Names longer than 24 characters are shortened by AppUtils.truncate before display.
            userNameText.setText(String.format("Continue as %s", AppUtils.truncate(user.getName(), 24)));

            final String s = user.getName().split(" ").length > 1 ? user.getName().split(" ")[0] : user.getName();
            someoneElseText.setText(AppUtils.fromHtmlCompat("Not " + s + "? <b>Try other options</b>"));
            final String displayName = s;
            // Continue reuses the stored user without contacting the server: it saves the user as
            // the current session and opens the next screen. Unlike the fresh-login paths these
            // intents carry no task-clearing flags, so finish() is what removes this screen.
            continueCard.setOnClickListener(view -> {
                if(loggedOut) {
                    analytics.logEvent("Slider_logout_continue_as", null);
                }
                UserSessionStore.getInstance(SliderActivity.this).saveUserData(user);
                AppUtils.cancelLoginReminder(SliderActivity.this);

                if (!user.isShowCourses()) {
                    Intent gotoUserDetails = new Intent(SliderActivity.this, JoinNewCourseActivity.class);
                    gotoUserDetails.putExtra("first_name", displayName);
                    startActivity(gotoUserDetails);
                } else {
                    Intent gotoHome = new Intent(SliderActivity.this, HomeActivity.class);
                    startActivity(gotoHome);
                    if (!TextUtils.isEmpty(clickedLink)) {
                        final Uri uri = Uri.parse(clickedLink);
                        AppUtils.handleDeepLink(uri, SliderActivity.this, "");
                        prefs.edit().remove("clicked_link").apply();
                    }
                }

                finish();
            });

        } else if (ViewUtils.shouldCheckProviders()) {
            requestProviderPermission();
        }

        if(loggedOut) {
            analytics.logEvent("Slider_logout_view", null);
        }else{
            analytics.logEvent("Slider_Screen_View", null);
        }
        AppEventsLogger.newLogger(this).logEvent("Slider Screen View");
        // Both One Tap clients come from Identity.getSignInClient; the second one is used only for
        // the unfiltered fallback request.
        oneTapClient = Identity.getSignInClient(this);
        fallbackOneTapClient = Identity.getSignInClient(this);

    }

    /**
     * Read from the logout intent extra in onCreate; it only selects which analytics events this
     * screen logs.
     */
    private boolean loggedOut;

    /**
     * Hides the title bar and makes the window fullscreen; must run before content is added to the
     * window.
     */
    private void setupFullscreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Asks for read permission on the user-data provider of the first installed package from
     * ViewUtils.getProviderPackages; later packages in the list are not tried. The permission name
     * is the package plus ".UserDataProvider.READ_PERMISSION", and the chosen package is kept in
     * providerPackage so the result handler for request 101 can build the content URI.
     */
    private void requestProviderPermission() {
        for (final String provider : ViewUtils.getProviderPackages()) {
            if (isPackageInstalled(provider)) {
                providerPackage = provider;
                ActivityCompat.requestPermissions(this, new String[]{provider + ".UserDataProvider.READ_PERMISSION"}, 101);
                break;
            }
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which is
     * turned into false.
     */
    private boolean isPackageInstalled(final String packagename) {
        final PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {

        // 101 is the code requestProviderPermission uses.
        if (requestCode == 101) {
            try {
                if (PermissionUtils.allGranted(grantResults)) {
                    Uri sUri = Uri.parse("content://" + providerPackage + ".userdata/user_data");
                    Cursor c = getContentResolver().query(sUri, null, null, null, null);
                    try {
                    // A null or empty cursor, or an empty JSON string, leaves the normal sign-in
                    // buttons in place.
                    if (c != null && c.getCount() > 0) {
                        if( c.moveToFirst()) {
                            final String userJson = c.getString(0);
                            if(!TextUtils.isEmpty(userJson)){
                                otherUserLayout.setVisibility(View.VISIBLE);
                                bottomLayout.setVisibility(View.GONE);
                                someoneElseText.setOnClickListener(view -> {
                                    if(loggedOut) {
                                        analytics.logEvent("Slider_logout_try_other_options", null);
                                    }
                                    otherUserLayout.setVisibility(View.GONE);
                                    bottomLayout.setVisibility(View.VISIBLE);
                                });

                                Gson gson = new Gson();
                                // The parsed user then gets the same "Continue as" card as a login
                                // found in the local session store.
                                final UserData user = gson.fromJson(userJson, new TypeToken<UserData>() {}.getType());

                                final RequestCreator requestCreator = Picasso.get().load(user.getSImage());
                                requestCreator.fit();
                                requestCreator.centerCrop();
                                requestCreator.transform(new CircleTransform());
                                requestCreator.placeholder(R.mipmap.user_icon_placeholder);
                                requestCreator.into(profileImage);
                                userNameText.setText(String.format("Continue as %s", AppUtils.truncate(user.getName(), 24)));

                                final String s = user.getName().split(" ").length > 1 ? user.getName().split(" ")[0] : user.getName();
                                someoneElseText.setText(AppUtils.fromHtmlCompat("Not " + s + "? <b>Try other options</b>"));
                                final String displayName = s;
                                // This continue handler matches the one in onCreate except that it
                                // logs no logout analytics event.
                                continueCard.setOnClickListener(view -> {
                                    UserSessionStore.getInstance(SliderActivity.this).saveUserData(user);
                                    AppUtils.cancelLoginReminder(SliderActivity.this);

                                    if (!user.isShowCourses()) {
                                        Intent gotoUserDetails = new Intent(SliderActivity.this, JoinNewCourseActivity.class);
                                        gotoUserDetails.putExtra("first_name", displayName);
                                        startActivity(gotoUserDetails);
                                    } else {
                                        Intent gotoHome = new Intent(SliderActivity.this, HomeActivity.class);
                                        startActivity(gotoHome);
                                        if (!TextUtils.isEmpty(clickedLink)) {
                                            final Uri uri = Uri.parse(clickedLink);
                                            AppUtils.handleDeepLink(uri, SliderActivity.this, "");
                                            prefs.edit().remove("clicked_link").apply();
                                        }
                                    }

                                    finish();
                                });
                            }
                        }
                    }
                    } finally {
                        // The cursor is closed in finally, so it is released even when parsing or
                        // view setup throws.
                        if (c != null) c.close();
                    }
                } else if (permissions.length > 0) {
                    // On denial only the first requested permission's name is logged.
                    Logger.log(SliderActivity.class.getSimpleName(), permissions[0] + " denied");
                }
            } catch (Exception e) {
                // Any exception from the query or the JSON parsing is printed and no retry
                // follows.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (dialog != null)
            dialog.dismiss();

        // Both shared dialog helpers are dismissed, along with whichever AlertDialog was last
        // stored in dialog.
        CommonDialog.getInstance(this).dismiss();
        CommonDialog2.getInstance(this).dismiss();
        // Removing slideRunnable stops the 4-second loop, which would otherwise keep touching the
        // pager after the activity is gone.
        handler.removeCallbacks(slideRunnable);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        LoadingDialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Each return to the foreground checks again for an app update.
        AppUtils.checkForAppUpdate(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Signing the Google client out whenever the screen stops clears its remembered account,
        // so the next picker launch asks the user to choose an account again.
        signOutGoogle();
    }

    private void signOutGoogle() {
        if (googleSignInClient != null) {
            googleSignInClient.signOut();
        }
    }

    /**
     * Shows the loading dialog, launches the classic Google account picker with request code 810
     * and sets oneTapLaunched so the slide timer does not start One Tap over it. If
     * googleSignInClient was never built, the exception is caught here and the loading dialog
     * removed.
     */
    private void launchGoogleSignIn() {
        try {
            LoadingDialog.show(this);
            Intent signInIntent = googleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, 810);
            oneTapLaunched = true;
        } catch (Exception e) {
            e.printStackTrace();
            LoadingDialog.dismiss();
        }
    }

    /**
     * Advances one slide every 4000 ms and wraps to the first slide after the last. On the first
     * wrap it starts One Tap once, if One Tap has been cancelled fewer than three times and the
     * classic picker is not open. With three slides and no swiping, the pager moves from 0 to 1 at
     * 4 s, from 1 to 2 at 8 s, and back to 0 at 12 s, which is when One Tap starts.
     */
    private final Runnable slideRunnable = new Runnable() {
        @Override
        public void run() {
            int currentSlide = viewPager.getCurrentItem();
            if (currentSlide < (slides.size() - 1)) {
                viewPager.setCurrentItem(currentSlide + 1);
            } else {
                viewPager.setCurrentItem(0);
                if(!autoSignInTriggered && oneTapCancelCount < 3 && !oneTapLaunched) {
                    startOneTapSignIn();
                    autoSignInTriggered = true;
                }
            }
            // Re-posting from inside run keeps the loop going; onDestroy's removeCallbacks is the
            // only place it stops.
            handler.postDelayed(this, 4000);
        }
    };

    /**
     * Writes to the back-dialog's Google label while that reference is set, otherwise to the main
     * Google button label, so progress shows on the button the user tapped.
     */
    private void setSignInText(String signin_text) {
        if (dialogGoogleButtonText != null) {
            dialogGoogleButtonText.setText(signin_text);
        } else {
            googleButtonText.setText(signin_text);
        }
    }

    /**
     * First One Tap attempt: offers saved passwords and Google ID tokens, but only for accounts
     * already authorized for this app, with auto-select off so the user must pick. Any failure,
     * such as no matching credential, falls through to startOneTapFallback.
     */
    private void startOneTapSignIn() {
        // The loading dialog is shown only while an instance is in the foreground, since the slide
        // timer can also fire while the screen is paused.
        if(resumed) {
            LoadingDialog.show(this, "Setting things up...");
        }
        BeginSignInRequest.Builder signUpRequest = BeginSignInRequest.builder();
        signUpRequest.setPasswordRequestOptions(BeginSignInRequest.PasswordRequestOptions.builder().setSupported(true).build());
        // This server client id is also the audience GoogleTokenTask checks, so tokens from this
        // request pass verification.
        signUpRequest.setGoogleIdTokenRequestOptions(BeginSignInRequest.GoogleIdTokenRequestOptions.builder().setSupported(true)
                .setServerClientId(getString(R.string.default_web_client_id))
                .setFilterByAuthorizedAccounts(true)
                .build());
        signUpRequest.setAutoSelectEnabled(false);
        BeginSignInRequest signInRequest = signUpRequest.build();
        oneTapClient.beginSignIn(signInRequest)
                .addOnSuccessListener(this,
                        result -> {
                            LoadingDialog.dismiss();
                            try {
                                analytics.logEvent("Google_onetap_triggered", null);
                                // The One Tap UI is launched for result with code 3338, which
                                // onActivityResult handles.
                                startIntentSenderForResult(
                                        result.getPendingIntent().getIntentSender(), 3338, null, 0, 0, 0);
                            } catch (IntentSender.SendIntentException e) {
                                Logger.error(TAG, "Couldn't start One Tap UI: "
                                        + e.getLocalizedMessage());
                            }
                        })
                .addOnFailureListener(this, e -> {
                    // This failure handler does not dismiss the loading dialog itself;
                    // startOneTapFallback dismisses it on both of its outcomes.
                    startOneTapFallback();
                    Logger.log(TAG, e.getLocalizedMessage());
                });
    }

    /**
     * Second attempt, without passwords and without filtering by authorized accounts, so any
     * Google account on the device can be offered. Its result also comes back under 3338, where
     * oneTapClient reads the credential.
     */
    private void startOneTapFallback() {
        BeginSignInRequest.Builder signUpRequest = BeginSignInRequest.builder();
        signUpRequest.setGoogleIdTokenRequestOptions(BeginSignInRequest.GoogleIdTokenRequestOptions.builder().setSupported(true)
                .setServerClientId(getString(R.string.default_web_client_id))
                .setFilterByAuthorizedAccounts(false)
                .build());
        BeginSignInRequest signInRequest = signUpRequest.build();
        fallbackOneTapClient.beginSignIn(signInRequest)
                .addOnSuccessListener(this,
                        result -> {
                            LoadingDialog.dismiss();
                            try {
                                analytics.logEvent("Google_onetap_triggered", null);
                                startIntentSenderForResult(
                                        result.getPendingIntent().getIntentSender(), 3338, null, 0, 0, 0);
                            } catch (IntentSender.SendIntentException e) {
                                Logger.error(TAG, "Couldn't start One Tap UI: "
                                        + e.getLocalizedMessage());
                            }
                        })
                .addOnFailureListener(this, e -> {
                    LoadingDialog.dismiss();
                    Logger.log(TAG, e.getLocalizedMessage());
                });
    }

    /**
     * Signs in with a username and password taken from a One Tap saved credential. registrationUrl
     * combines the install referrer and the pending link: referrer "r1" and link "L" give
     * "Referrer: r1 URL: L", a link alone gives " URL: L" with a leading space, and neither gives
     * an empty string.
     */
    private void signInWithEmail(String email, String password) {
        String referrer_url = prefs.getString("install_referrer", "");
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(referrer_url)) {
            sb.append("Referrer: ").append(referrer_url);
        }
        if (!TextUtils.isEmpty(clickedLink)) {
            sb.append(" URL: ").append(clickedLink);
        }

        final String linkUrl = sb.toString();
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "API_KEY_PLACEHOLDER")
                .add("userName", email)
                .add("Password", password)
                .add("AppVersion", 309)
                .add("registrationUrl", linkUrl)
                .build();

        // A valid response is kept in currentUser for navigateAfterLogin; device info is then
        // registered and server-side preferences are loaded on the UI thread, and navigation waits
        // for that preference request to finish.
        ResponseResolver<UserData> response = new ResponseResolver<UserData>(SliderActivity.this, false, false, "SignIn", commonParams.toString()) {
            @Override
            public void success(final UserData userData) {
                if (userData != null && userData.getUserId() > 0 && !TextUtils.isEmpty(userData.getToken())) {
                    analytics.logEvent("LoginScr_login_successful", null);
                    SliderActivity.this.currentUser = userData;
                    SliderActivity.this.runOnUiThread(() -> {
                        AppUtils.insertDeviceInfo(SliderActivity.this, userData.getToken());
                        loadSharedPreferences(userData.getToken());
                    });
                } else {
                    CommonDialog.getInstance(SliderActivity.this).showDialog(SliderActivity.this.getString(R.string.warning), SliderActivity.this.getString(R.string.error_credentials), SliderActivity.this.getString(R.string.ok), false, () -> {
                    });
                }
            }

            @Override
            public void failure(APIError error) {
                // Messages mentioning email or password, in any case, get a two-button dialog
                // whose positive action opens LoginOtpActivity and whose negative action does
                // nothing. Other errors get a plain dialog kept in the dialog field, so onDestroy
                // can dismiss it.
                if (!TextUtils.isEmpty(error.getMessage()) && (error.getMessage().toLowerCase().contains("email") || error.getMessage().toLowerCase().contains("password"))) {
                    CommonDialog2.getInstance(SliderActivity.this).showDialog(null, error.getMessage(), "Try with Phone Number", "Try with another Email Id", true, new CommonDialog2.CommonDialogCallback() {
                        @Override
                        public void onNegativeClick() {

                        }

                        @Override
                        public void onPositiveClick() {
                            analytics.logEvent("LoginScr_login_otp_click", null);
                            Intent intent = new Intent(SliderActivity.this, LoginOtpActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    dialog = new AlertDialog.Builder(SliderActivity.this)
                            .setMessage(error.getMessage())
                            .setPositiveButton(R.string.okay, (dialogInterface, i) -> {
                            }).setCancelable(true).create();
                    try {
                        if (!isFinishing() && !isDestroyed()) {
                            dialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        };

        RestClient.getNewApiInterface().signIn(commonParams.getMap()).enqueue(response);
    }

    /**
     * Fetches per-user flags stored on the server and copies the recognised ones into local
     * preferences before navigating. Keys are matched ignoring case, unknown keys are skipped, and
     * a null or empty list writes nothing.
     */
    private void loadSharedPreferences(String token) {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", token)
                .add("apiKey", "API_KEY_PLACEHOLDER")
                .build();
        ResponseResolver<DemoPref> response = new ResponseResolver<DemoPref>(SliderActivity.this, true, true, "GetSharedPreference", commonParams.toString()) {
            @Override
            public void success(DemoPref user) {
                if (user.getSharedPreferences() != null && user.getSharedPreferences().size() != 0) {
                    ArrayList<DemoPref.SharedPreference> sharedPreferences = user.getSharedPreferences();
                    DemoSharedPrefs demoPrefs = new DemoSharedPrefs();
                    for (DemoPref.SharedPreference pref : sharedPreferences) {
                        if (pref.getKey().equalsIgnoreCase("demoReport")) demoPrefs.setDemoReport(pref.getValue());
                        else if (pref.getKey().equalsIgnoreCase("demoHaveDoubt")) demoPrefs.setDemoHaveDoubt(pref.getValue());
                        else if (pref.getKey().equalsIgnoreCase("demoAnswer")) demoPrefs.setDemoAnswer(pref.getValue());
                        else if (pref.getKey().equalsIgnoreCase("demoContacts")) demoPrefs.setDemoContacts(pref.getValue());
                        else if (pref.getKey().equalsIgnoreCase("demoContactChat")) demoPrefs.setDemoContactChat(pref.getValue());
                        else if (pref.getKey().equalsIgnoreCase("demoCourseContent")) demoPrefs.setDemoCourseContent(pref.getValue());
                        else if (pref.getKey().equalsIgnoreCase("demoImproveCourse")) demoPrefs.setDemoImproveCourse(pref.getValue());
                        else if (pref.getKey().equalsIgnoreCase("demoLeaveCourse")) demoPrefs.setDemoLeaveCourse(pref.getValue());
                        else if (pref.getKey().equalsIgnoreCase("demoWriteUp")) demoPrefs.setDemoWriteUp(pref.getValue());
                        else if (pref.getKey().equalsIgnoreCase("demoForumRules")) demoPrefs.setDemoForumRules(pref.getValue());
                        else if (pref.getKey().equalsIgnoreCase("demoSearchContent")) demoPrefs.setDemoSearchContent(pref.getValue());
                        else if (pref.getKey().equalsIgnoreCase("demoSearchCourse")) demoPrefs.setDemoSearchCourse(pref.getValue());
                        else if (pref.getKey().equalsIgnoreCase("demoSearchTest")) demoPrefs.setDemoSearchTest(pref.getValue());
                        else if (pref.getKey().equalsIgnoreCase("demoSearchPeople")) demoPrefs.setDemoSearchPeople(pref.getValue());
                        else if (pref.getKey().equalsIgnoreCase("demoSubCourse")) demoPrefs.setDemoSubCourse(pref.getValue());
                        else if (pref.getKey().equalsIgnoreCase("demoSubCourseAll")) demoPrefs.setDemoSubCourseAll(pref.getValue());
                        else if (pref.getKey().equalsIgnoreCase("demoSubCourseVideo")) demoPrefs.setDemoSubCourseVideo(pref.getValue());
                        else if (pref.getKey().equalsIgnoreCase("demoSubCourseDocs")) demoPrefs.setDemoSubCourseDocs(pref.getValue());
                        else if (pref.getKey().equalsIgnoreCase("demoSubCourseTests")) demoPrefs.setDemoSubCourseTests(pref.getValue());
                        else if (pref.getKey().equalsIgnoreCase("demoUpvote")) demoPrefs.setDemoUpvote(pref.getValue());
                        else if (pref.getKey().equalsIgnoreCase("demoStudyGroup")) demoPrefs.setDemoStudyGroup(pref.getValue());
                        else if (pref.getKey().equalsIgnoreCase("demoInvite")) demoPrefs.setDemoInvite(pref.getValue());
                        else if (pref.getKey().equalsIgnoreCase("demoRecentlyViewed")) demoPrefs.setDemoRecentlyViewed(pref.getValue());
                        else if (pref.getKey().equalsIgnoreCase("demoEnrolledCourses")) demoPrefs.setDemoEnrolledCourses(pref.getValue());
                        else if (pref.getKey().equalsIgnoreCase("demoRecommendedCourses")) demoPrefs.setDemoRecommendedCourses(pref.getValue());
                        else if (pref.getKey().equalsIgnoreCase("demoTrendingTests")) demoPrefs.setDemoTrendingTests(pref.getValue());
                        else if (pref.getKey().equalsIgnoreCase("demoRecentContent")) demoPrefs.setDemoRecentContent(pref.getValue());
                        else if (pref.getKey().equalsIgnoreCase("demoLeaveLearn")) demoPrefs.setDemoLeaveLearn(pref.getValue());
                        else if (pref.getKey().equalsIgnoreCase("demoDynamicTest")) demoPrefs.setDemoDynamicTest(pref.getValue());
                        else if (pref.getKey().equalsIgnoreCase("demoLearnTab")) demoPrefs.setDemoLearnTab(pref.getValue());
                        else if (pref.getKey().equalsIgnoreCase("demoDiscussTab")) demoPrefs.setDemoDiscussTab(pref.getValue());
                        else if (pref.getKey().equalsIgnoreCase("demoProfileTab")) demoPrefs.setDemoProfileTab(pref.getValue());
                        else if (pref.getKey().equalsIgnoreCase("demoPhoneRotate")) demoPrefs.setDemoPhoneRotate(pref.getValue());
                        else if (pref.getKey().equalsIgnoreCase("userActivationReadDoc")) demoPrefs.setUserActivationReadDoc(pref.getValue());
                        else if (pref.getKey().equalsIgnoreCase("userActivationAttemptTest")) demoPrefs.setUserActivationAttemptTest(pref.getValue());
                        else if (pref.getKey().equalsIgnoreCase("userActivationWatchVideo")) demoPrefs.setUserActivationWatchVideo(pref.getValue());
                        else if (pref.getKey().equalsIgnoreCase("userActivationDynamicTest")) demoPrefs.setUserActivationDynamicTest(pref.getValue());
                        else if (pref.getKey().equalsIgnoreCase("userActivationExploreCourse")) demoPrefs.setUserActivationExploreCourse(pref.getValue());
                        else if (pref.getKey().equalsIgnoreCase("userActivationComplete")) demoPrefs.setUserActivationComplete(pref.getValue());
                        else if (pref.getKey().equalsIgnoreCase("hasOpenedEditProfile")) demoPrefs.setHasOpenedEditProfile(pref.getValue());
                        else if (pref.getKey().equalsIgnoreCase("dontAskRating")) demoPrefs.setDontAskRating(pref.getValue());
                    }
                    // setSharedPrefs runs once, after every recognised key in the response has
                    // been copied onto demoPrefs.
                    demoPrefs.setSharedPrefs(SliderActivity.this);
                }
                // Navigation follows on both success and failure, so a failed preference fetch
                // does not block the login.
                navigateAfterLogin();
            }

            @Override
            public void failure(APIError error) {
                navigateAfterLogin();
            }
        };
        RestClient.getNewApiInterface().getSharedPreferences(commonParams.getMap()).enqueue(response);

    }

    /**
     * Finishes an email and password login. It needs currentUser, set by signInWithEmail's success
     * handler, and after 500 ms saves that user and opens JoinNewCourseActivity or HomeActivity,
     * as the social paths do.
     */
    private void navigateAfterLogin() {
        AppUtils.cancelLoginReminder(this);
        if (checkCallingOrSelfPermission(Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) {
            vibrator.vibrate(50); //50 is time in ms
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The session is saved inside the delayed runnable, before userSession.getToken()
                // is read below for the app-open link call.
                userSession.saveUserData(currentUser);

                if (!currentUser.isShowCourses()) {
                    Intent intent = new Intent(SliderActivity.this, JoinNewCourseActivity.class);
                    firstName = currentUser.getName().split(" ").length > 1 ? currentUser.getName().split(" ")[0] : currentUser.getName();
                    intent.putExtra("first_name", firstName);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SliderActivity.this, HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    if (!TextUtils.isEmpty(clickedLink)) {
                        final Uri uri = Uri.parse(clickedLink);
                        // Unlike the social paths, this one also passes the pending link and the
                        // session token to AppUtils.saveAppOpenLink2 before opening the link.
                        AppUtils.saveAppOpenLink2(SliderActivity.this, clickedLink, userSession.getToken());
                        AppUtils.handleDeepLink(uri, SliderActivity.this, "");
                        prefs.edit().remove("clicked_link").apply();
                    }
                }
                finish();
            }
        }, 500);
    }

    /**
     * Verifies a One Tap ID token on a background thread, since the verifier may fetch Google's
     * signing keys over the network, then signs in on the UI thread with forOneTap set.
     */
    private class GoogleTokenTask extends AsyncTask<Void, Void, GoogleUserDetails> {

        private final String idToken;

        public GoogleTokenTask(String idToken) {
            this.idToken = idToken;
        }

        @Override
        protected GoogleUserDetails doInBackground(Void... voids) {
            // The audience must equal default_web_client_id, the server client id the One Tap
            // requests use; a token issued for any other client is rejected.
            GoogleIdTokenVerifier verifier = new GoogleIdTokenVerifier.Builder(
                    HTTP_TRANSPORT, JSON_FACTORY)
                    .setAudience(Collections.singletonList(getString(R.string.default_web_client_id)))
                    .build();

            GoogleIdToken idTokenObject = null;
            try {
                // verify returns null for a token that fails its checks; network and security
                // errors are logged and also leave idTokenObject null.
                idTokenObject = verifier.verify(idToken);
            } catch (GeneralSecurityException | IOException e) {
                Logger.log(TAG, e.getLocalizedMessage());
                e.printStackTrace();
            }

            if (idTokenObject != null) {
                GoogleIdToken.Payload payload = idTokenObject.getPayload();

                // Get user information
                String userId = payload.getSubject();
                System.out.println("User ID: " + userId);
                String email = payload.getEmail();
                // picture, family_name and given_name are standard ID-token claims read from the
                // payload map; any that are absent come back as null.
                String pictureUrl = (String) payload.get("picture");
                String familyName = (String) payload.get("family_name");
                String givenName = (String) payload.get("given_name");

                // Return user details
                return new GoogleUserDetails(givenName, familyName, userId, pictureUrl, email);
            }

            return null;
        }

        @Override
        protected void onPostExecute(GoogleUserDetails userDetails) {
            super.onPostExecute(userDetails);
            // A null result, from a failed verification, ends in a generic error toast and no
            // sign-in request.
            if (userDetails != null) {
                signInWithGoogleAccount(userDetails.getEmail(), userDetails.getFirstName(), userDetails.getLastName(), userDetails.getUserId(), userDetails.getPictureUrl(), true);
            } else {
                Toast.makeText(SliderActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();

            }
        }
    }

}
