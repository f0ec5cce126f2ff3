/*
 * Login screen that starts a phone-number OTP flow, with Google sign-in offered from the exit
 * dialog. The send button, or the keyboard's done action, validates the number through the country
 * picker and requests an OTP. A 200 status opens OTPInputActivity with the number and country
 * code, and a 400 status shows the server's message. Pressing back shows the exit dialog, whose
 * Google button starts the sign-in intent with request code 810. onActivityResult passes the
 * returned account to handleGoogleAccount, which posts the profile to the social-login endpoint,
 * saves the session and, after 200 ms, routes to course selection or home. pendingLink, read in
 * onCreate, is replayed after the home screen opens. dialogBinding, created on back press, is the
 * view that setDialogText updates.
 */
package com.valmerix.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.databinding.ActivityLoginOtpBinding;
import com.valmerix.databinding.DialogLoginExitBinding;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.ConnectivityHelper;
import com.valmerix.util.UserSessionStore;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.firebase.analytics.FirebaseAnalytics;

public class LoginOtpActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Stays null when the Play services check in onCreate fails; the sign-in launch that uses it
     * sits inside a try block.
     */
    private GoogleSignInClient googleSignInClient;
    private FirebaseAnalytics analytics;
    private UserSessionStore session;
    private SharedPreferences preferences;
    /**
     * Assigned only on the route to the course-joining screen, where it is passed as the first
     * name.
     */
    private String firstName ="";
    /**
     * A link saved under "clicked_link" before login. After a successful login that reaches the
     * home screen it is opened and then removed, so it fires once.
     */
    private String pendingLink;
    private Vibrator vibrator;
    private ActivityLoginOtpBinding binding;
    /**
     * Null until the first back press inflates the exit dialog; setDialogText does nothing before
     * then.
     */
    private DialogLoginExitBinding dialogBinding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppUtils.setFullScreen(this);
        super.onCreate(savedInstanceState);
        binding = ActivityLoginOtpBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        session = new UserSessionStore(this);
        analytics = FirebaseAnalytics.getInstance(this);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        pendingLink = preferences.getString("clicked_link", "");

        // Binding the picker to the number field lets the picker track validity; each change
        // recolours the send button through updateSendButton.
        binding.ccp.registerCarrierNumberEditText(binding.etPhoneNumber);
        binding.ccp.setPhoneNumberValidityChangeListener(this::updateSendButton);
        ImageView logoImageView = findViewById(R.id.ivLogo);
        String value = AppUtils.getDarkMode(this);
        // The logo gets a white background when the app's dark-mode setting is on or the system is
        // in night mode.
        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (value.equalsIgnoreCase("dark_mode_yes") || currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
            logoImageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        //Focus on edittext and show keyboard
        binding.etPhoneNumber.requestFocus();
        // Focus is requested first so the implicit keyboard request has a target.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(binding.etPhoneNumber, InputMethodManager.SHOW_IMPLICIT);
        }

        // The keyboard's done action runs the same path as tapping send; other actions return
        // false and keep the default handling.
        binding.etPhoneNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    binding.btnSend.performClick();
                    return true;
                }
                return false;
            }
        });
        // The sign-in client is built only when Play services are available; both branches ask for
        // email, profile and an ID token.
        if (AppUtils.checkPlayServices(LoginOtpActivity.this)) {
            GoogleSignInOptions gso;
            int buildVersion = Integer.parseInt("25");
            if (buildVersion == 40 || buildVersion == 41 || buildVersion == 42
                    || buildVersion == 43 || buildVersion > 46) {
                gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestProfile()
                        .requestIdToken("YOUR_ALT_GOOGLE_CLIENT_ID.apps.googleusercontent.com")
                        .build();
            } else {
                gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestProfile()
                        .requestIdToken("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com")
                        .build();
            }
            googleSignInClient = GoogleSignIn.getClient(this, gso);
        }

        binding.tvBack.setOnClickListener(this);
        binding.btnSend.setOnClickListener(this);
    }
    /**
     * Shows the loading dialog before launching the sign-in intent. On cancel or error
     * onActivityResult dismisses it, and so does the catch here when the launch throws, for
     * example with a null client. Request code 810 must match the check in onActivityResult.
     */
    private void startGoogleSignIn() {
        try {
            LoadingDialog.show(this);
            startActivityForResult(googleSignInClient.getSignInIntent(), 810);
        } catch (Exception e) {
            e.printStackTrace();
            LoadingDialog.dismiss();
        }
    }

    /**
     * Reads name, email, id and an optional photo URL from the account, then posts them to the
     * social-login endpoint. The photo URL is "" when the account has none. The install referrer
     * and advertiser id come from preferences, with "" as default. Any exception while building
     * the request is only printed.
     */
    public void handleGoogleAccount(GoogleSignInAccount account) {
        try {
            String email = account.getEmail();
            String first_name = account.getGivenName();
            String last_name = account.getFamilyName();
            String social_user_id = account.getId();
            String social_image = "";
            if (account.getPhotoUrl() != null) {
                social_image = account.getPhotoUrl().toString();
            }
            binding.rlPlaceholder.setVisibility(View.VISIBLE);
            setDialogText(getString(R.string.signin_up));

            String install_referrer = preferences.getString("install_referrer", "");
            CommonParams commonParams = new CommonParams.Builder()
                    .add("apiKey", "YOUR_API_KEY")
                    .add("email", email)
                    .add("first_name", first_name)
                    .add("last_name", last_name)
                    .add("birthday_date", "")
                    .add("sex", "")
                    .add("access_token", "")
                    .add("pic_big", social_image)
                    .add("socialUserID", social_user_id)
                    .add("userType", "g+")
                    .add("AppVersion", 309)
                    .add("registrationUrl", install_referrer)
                    .add("AndroidAdvertiserId", preferences.getString("AndroidAdvertiserId", ""))
                    .build();
            RestClient.getNewApiInterface().socialLogin(commonParams.getMap()).enqueue(new ResponseResolver<UserData>(this, true, true, "SocialLogin", commonParams.toString()) {
                @Override
                public void success(UserData userData) {
                    binding.rlPlaceholder.setVisibility(View.GONE);
                    setDialogText("");

                    // A login counts as valid only with a positive user id and a non-empty token;
                    // anything else goes to the warning dialog.
                    if (userData != null && userData.getUserId() > 0 && !TextUtils.isEmpty(userData.getToken())) {
                        // Device info is registered with the new token on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AppUtils.insertDeviceInfo(LoginOtpActivity.this, userData.getToken());

                            }
                        });
                        // The signup analytics event fires only when the server marks this as the
                        // user's first login.
                        if (userData.getIsFirstTime() == 1)
                            analytics.logEvent("Google_signup_successful", null);

                        AppUtils.cancelLoginReminder(LoginOtpActivity.this);

                        // Vibrates for 50 ms only if the VIBRATE permission is granted.
                        if (checkCallingOrSelfPermission(Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) {
                            vibrator.vibrate(50);
                        }
                        // The session is saved before the delayed navigation, so the next screen
                        // sees a logged-in user.
                        session.saveUserData(userData);

                        // After 200 ms, shows the success text and starts the next screen. The
                        // clear-task flags leave no way back to login, and finish closes this
                        // screen on both routes.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setDialogText(getString(R.string.success_));
                                if (!userData.isShowCourses()) {
                                    Intent intent = new Intent(LoginOtpActivity.this, JoinNewCourseActivity.class);
                                    // A name with a space is cut to its first word, so "First
                                    // Last" gives "First"; a one-word name is passed whole.
                                    firstName = userData.getName().split(" ").length > 1  ? userData.getName().split(" ")[0] : userData.getName();
                                    intent.putExtra("first_name", firstName);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(LoginOtpActivity.this, HomeActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);

                                    // The pending link is handled after the home screen starts,
                                    // then removed from preferences.
                                    if (!TextUtils.isEmpty(pendingLink)) {
                                        AppUtils.handleDeepLink(Uri.parse(pendingLink), LoginOtpActivity.this, "");
                                        preferences.edit().remove("clicked_link").apply();
                                    }

                                }
                                finish();
                            }
                        }, 200);
                    } else {
                        // Resets the dialog text and shows a warning whose OK button takes no
                        // further action.
                        setDialogText(getString(R.string.sign_up_with_google));
                        CommonDialog commonDialog = CommonDialog.getInstance(LoginOtpActivity.this);
                        commonDialog.showDialog(getString(R.string.warning),
                                getString(R.string.error_credentials),
                                getString(R.string.ok),
                                false, new CommonDialog.DialogCallback() {
                                    @Override
                                    public void onPositiveClick() {
                                    }
                                });
                    }
                }
                @Override
                public void failure(APIError error) {
                    // On request failure the placeholder is hidden and the dialog text goes back
                    // to the Google sign-up label.
                    binding.rlPlaceholder.setVisibility(View.GONE);
                    setDialogText(getString(R.string.sign_up_with_google));
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only request code 810 is handled. Success hands the account on. A cancel shows a long toast
     * and any other failure a short toast, both dismissing the loading dialog, as does a null
     * result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 810) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result != null) {

                if (result.isSuccess()) {
                    GoogleSignInAccount acct = result.getSignInAccount();
                    handleGoogleAccount(acct);
                } else {
                    if (result.getStatus().getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                        Toast.makeText(this, R.string.google_login_cancelled, Toast.LENGTH_LONG).show();
                        LoadingDialog.dismiss();
                    } else {
                        Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        LoadingDialog.dismiss();
                    }
                }
            } else {
                LoadingDialog.dismiss();
            }
        }
    }

    /**
     * Does nothing until onBackPressed has inflated the exit dialog's binding.
     */
    private void setDialogText(String text) {
        if (dialogBinding != null) {
            dialogBinding.messageText.setText(text);
        }
    }

    /**
     * Only changes the send button's background; the button stays clickable whatever the validity.
     */
    private void updateSendButton(boolean isValid) {
        if (isValid) {
            binding.btnSend.setBackgroundResource(R.drawable.button_rounded_corner_blue_5dp);
        } else {
            binding.btnSend.setBackgroundResource(R.drawable.button_rounded_corner_grey);
        }
    }

    /**
     * Back does not call super, so it shows the exit dialog instead of leaving. Each press
     * inflates a new dialog binding, which setDialogText then updates.
     */
    @Override
    public void onBackPressed() {
        dialogBinding = DialogLoginExitBinding.inflate(getLayoutInflater());
        dialogBinding.googleLoginLabel.setText(R.string.try_google_login);

        dialogBinding.googleLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.logEvent("LoginOTPScr_exit_popup_google", null);
                // Sign-in starts only with a connection; offline, the tap logs the event and does
                // nothing else.
                if (ConnectivityHelper.getInstance(LoginOtpActivity.this).isConnected()) {
                    startGoogleSignIn();
                }
            }
        });

        AlertDialog alert = new AlertDialog.Builder(this)
                .setView(dialogBinding.getRoot())
                .setCancelable(true)
                .create();

        dialogBinding.cancelButton.setText(R.string.cancel);
        // Quit logs the event, dismisses the dialog and closes the screen.
        dialogBinding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.logEvent("LoginOTPScr_exit_popup_quit", null);
                alert.dismiss();
                finish();
            }
        });
        // Shows the dialog only while the activity is alive; because it is cancelable, an outside
        // tap closes it and the user stays on this screen.
        if (!isFinishing() && !isDestroyed()) {
            analytics.logEvent("LoginOTPScr_exit_popup_view", null);
            alert.show();
        }
    }

    /**
     * Send checks the number first. If the picker is visible and the number invalid, an error
     * dialog appears. A valid number, whether or not the picker is visible, triggers the OTP
     * request. With the picker hidden and an invalid number nothing happens. The tvBack tap
     * finishes without showing the exit dialog.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnSend) {
            analytics.logEvent("LoginOTPScr_submit_click", null);
            if (binding.ccp.getVisibility() == View.VISIBLE &&!binding.ccp.isValidFullNumber()) {
                CommonDialog.getInstance(this).showDialog(null,
                        getString(R.string.error_invalid_phone_number),
                        getString(R.string.okay),
                        false,
                        () -> {
                            //do nothing
                        });
            }
            else if(binding.ccp.isValidFullNumber()){
                String countryCode = binding.ccp.getSelectedCountryCode();
                // The number is trimmed from the text field and sent with the picker's selected
                // country code.
                String phoneNumber = binding.etPhoneNumber.getText().toString().trim();

                CommonParams commonParams = new CommonParams.Builder()
                        .add("apiKey", "YOUR_API_KEY")
                        .add("token", "")
                        .add("phoneNumber", phoneNumber)
                        .add("countryCode", countryCode)
                        .build();
                RestClient.getNewApiInterface().generateOTPForLogin(commonParams.getMap())
                        .enqueue(new ResponseResolver<StatusMessage>(LoginOtpActivity.this, true, true, "GenerateOTP", commonParams.toString()) {
                            @Override
                            public void success(StatusMessage statusMessage) {

                                // Status 200 opens the OTP input screen with the forgotPassword
                                // flag, the number and the country code. Status 400 shows the
                                // server message. Any other status has no visible effect here.
                                if(statusMessage.getStatus() == 200) {
                                    Intent intent = new Intent(LoginOtpActivity.this, OTPInputActivity.class);
                                    intent.putExtra("forgotPassword", true);
                                    intent.putExtra("phoneNumber", phoneNumber);
                                    intent.putExtra("countryCode", countryCode);
                                    startActivity(intent);
                                } else if(statusMessage.getStatus() == 400) {
                                    CommonDialog commonDialog = CommonDialog.getInstance(LoginOtpActivity.this);
                                    commonDialog.showDialog(getString(R.string.error), statusMessage.getMessage(),
                                            getString(R.string.okay), false, new CommonDialog.DialogCallback() {
                                                @Override
                                                public void onPositiveClick() {
                                                    //do nothing
                                                }
                                            });
                                }
                            }
                            @Override
                            public void failure(APIError error) {
                            }
                        });
            }
        } else if (id == R.id.tvBack) {
            analytics.logEvent("LoginOTPScr_exit", null);
            finish();
        }
    }
}
