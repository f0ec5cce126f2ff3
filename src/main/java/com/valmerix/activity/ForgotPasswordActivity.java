/*
 * Lets a user who cannot sign in ask for a password reset by email, or start a one-time-code flow
 * by phone, and offers Google sign-in from a popup shown on back press. onCreate wires the email
 * field, the country-code picker bound to the phone field, and the Google sign-in client. onClick
 * sends either a generateOTP or a resetPassword request, and a filled phone number takes
 * precedence over the email. Google login runs through startGoogleSignIn, then onActivityResult,
 * then loginWithGoogleAccount, which posts the account to the social-login endpoint, saves the
 * returned user and, after a short delay, opens the course-join or home screen. Analytics events
 * mark the screen view, button tints, popup choices and submits.
 */
package com.valmerix.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog;
import com.valmerix.commondialog.CommonDialog2;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.databinding.ExitPopupBinding;
import com.valmerix.databinding.ForgotPasswordBinding;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.ConnectivityHelper;
import com.valmerix.util.FormValidator;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.ViewUtils;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Implements OnClickListener itself so tvBack and btnSend share one onClick handler that switches
 * on the view ID.
 */
public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that ties the intent launched in startGoogleSignIn to its result in
     * onActivityResult; results with any other request code are ignored here.
     */
    private static final int RC_SIGN_IN = 810;

    /**
     * Email handed in through the user_email extra, or empty. Besides pre-filling the field, an
     * empty value makes onBackPressed show the exit popup instead of closing directly.
     */
    private String userEmail;
    private FirebaseAnalytics analytics;
    /**
     * Set once the email field first holds a valid address, so the filled event is logged at most
     * once per activity instance.
     */
    private boolean emailAnalyticsSent;
    private FormValidator validator;
    private GoogleSignInClient googleSignInClient;
    /**
     * Deep link saved under clicked_link and read once in onCreate. It is opened after a Google
     * login that lands on the home screen, and is then removed from preferences.
     */
    private String clickedLink;
    private Vibrator vibrator;
    private UserSessionStore userManager;
    private SharedPreferences prefs;
    /**
     * Binding of the exit popup; it stays null until onBackPressed inflates it, so setStatusText
     * does nothing before that.
     */
    private ExitPopupBinding dialogBinding;
    /**
     * Set from the returned user's name just before the course-join screen opens; the local
     * variable of the same name in loginWithGoogleAccount shadows it.
     */
    private String firstName = "";
    private ForgotPasswordBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppUtils.setFullScreen(this);
        super.onCreate(savedInstanceState);
        binding = ForgotPasswordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        userEmail = "";

        // The extras bundle is absent when the screen is opened without arguments; userEmail then
        // stays empty.
        if (getIntent().getExtras() != null) {
            userEmail = getIntent().getExtras().getString("user_email", "");
        }

        validator = new FormValidator(this);
        userManager = new UserSessionStore(this);
        analytics = FirebaseAnalytics.getInstance(this);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        clickedLink = prefs.getString("clicked_link", "");

        // Binding the phone field to the picker lets the picker judge the full number. The
        // validity listener tints the send button with the same two drawables the email watcher
        // uses.
        binding.ccp.registerCarrierNumberEditText(binding.etPhoneNumber);
        binding.ccp.setPhoneNumberValidityChangeListener(isValid -> updateSubmitButton(isValid));

        ImageView ivLogo = findViewById(R.id.ivLogo);
        String darkModeSelected = AppUtils.getDarkMode(this);

        // Masking uiMode leaves only the night bits, so the logo gets a white background when
        // either the app setting or the system is in night mode.
        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;


        if (darkModeSelected.equalsIgnoreCase("dark_mode_yes") || currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
            ivLogo.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        binding.etEmail.setFilters(new InputFilter[]{ViewUtils.inputFilter, ViewUtils.noSpaceFilter});
        binding.etEmail.requestFocus();
        binding.etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on each keystroke and checks the raw, untrimmed text. The button turns grey
                // and a grey event is logged while the field is empty or not an email address;
                // otherwise it turns blue. Either event can be logged many times while typing.
                if (validator.isEmpty2(binding.etEmail) || !s.toString().matches(android.util.Patterns.EMAIL_ADDRESS.toString())) {
                    binding.btnSend.setBackgroundResource(R.drawable.button_rounded_corner_grey);
                    analytics.logEvent("LoginScr_password_submit_grey", null);
                } else {
                    binding.btnSend.setBackgroundResource(R.drawable.button_rounded_corner_blue_5dp);
                    analytics.logEvent("LoginScr_password_submit_blue", null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String input = editable.toString().trim();
                boolean isValidEmail = !validator.isEmpty2(binding.etEmail) && input.matches(android.util.Patterns.EMAIL_ADDRESS.toString());
                // Only the first valid entry counts; clearing and retyping the address does not
                // log the event again.
                if (isValidEmail && !emailAnalyticsSent) {
                    analytics.logEvent("LoginScr_forget_email_filled", null);
                    emailAnalyticsSent = true;
                }
            }
        });

        //Auto fill the user email text
        if (TextUtils.isEmpty(userEmail)) {
            binding.etEmail.requestFocus();
            InputMethodManager imgr = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            if (imgr != null)
                imgr.showSoftInput(binding.etEmail, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // With a known email the field is filled and the cursor placed after its last
            // character, for example at 14 for a 14-character address. Setting the text also fires
            // the watcher above, so the button tint reflects the pre-filled value.
            binding.etEmail.setText(userEmail);
            binding.etEmail.setSelection(userEmail.length());
            binding.etEmail.requestFocus();
        }

        // googleSignInClient is created only when Play Services are available. Otherwise it stays
        // null, and the call on it in startGoogleSignIn throws into that method's catch block,
        // which dismisses the loading dialog.
        if (AppUtils.checkPlayServices(this)) {
            int appId = Integer.parseInt("25");

            GoogleSignInOptions gso = null;
            // The client ID for the ID token depends on appId: 40 to 43, or anything above 46,
            // picks the first builder. Any other value, such as the 25 parsed here, picks the
            // second.
            if (appId == 40 || appId == 41 || appId == 42 || appId == 43 || appId > 46) {
                gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestProfile()
                        .requestIdToken("YOUR_ALT_GOOGLE_CLIENT_ID")
                        .build();
            } else {
                gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestProfile()
                        .requestIdToken("YOUR_GOOGLE_CLIENT_ID")
                        .build();
            }

            googleSignInClient = GoogleSignIn.getClient(this, gso);
        }

        binding.tvBack.setOnClickListener(this);
        binding.btnSend.setOnClickListener(this);

        analytics.logEvent("ForgotPassScr_view", null);
    }

    /**
     * Shows the loading dialog before launching the account picker. onActivityResult dismisses it
     * on cancel or error, and the catch block here dismisses it if the launch throws.
     */
    private void startGoogleSignIn() {
        try {
            LoadingDialog.show(this);
            Intent signInIntent = googleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, RC_SIGN_IN);
        } catch (Exception e) {
            e.printStackTrace();
            LoadingDialog.dismiss();
        }
    }

    /**
     * Called by the phone validity listener and only tints the button; the send handler checks the
     * number again itself.
     */
    private void updateSubmitButton(boolean isValid) {
        if (isValid) {
            binding.btnSend.setBackgroundResource(R.drawable.button_rounded_corner_blue_5dp);
        } else {
            binding.btnSend.setBackgroundResource(R.drawable.button_rounded_corner_grey);
        }
    }

    /**
     * Sends the chosen Google account to the social-login endpoint. The callback runs when the
     * response arrives, so the surrounding try covers only building and enqueuing the request.
     */
    public void loginWithGoogleAccount(GoogleSignInAccount account) {
        try {
            String email = account.getEmail();
            String firstName = account.getGivenName();
            String lastName = account.getFamilyName();
            String id = account.getId();

            // An account without a profile photo sends an empty pic_big rather than null.
            String photoUrl = "";
            if (account.getPhotoUrl() != null) {
                photoUrl = account.getPhotoUrl().toString();
            }

            // The placeholder overlay covers the screen while the request runs; both success and
            // failure hide it again.
            binding.rlPlaceholder.setVisibility(View.VISIBLE);
            setStatusText(getString(R.string.signin_up));

            // Install referrer stored in preferences under install_referrer; it is empty if none
            // was saved.
            String registrationUrl = prefs.getString("install_referrer", "");
            CommonParams commonParams = new CommonParams.Builder()
                    .add("apiKey", "YOUR_API_KEY")
                    .add("email", email)
                    .add("first_name", firstName)
                    .add("last_name", lastName)
                    .add("birthday_date", "")
                    .add("sex", "")
                    .add("access_token", "")
                    .add("pic_big", photoUrl)
                    .add("socialUserID", id)
                    .add("userType", "g+")
                    .add("AppVersion", 309)
                    .add("registrationUrl", registrationUrl)
                    .add("AndroidAdvertiserId", prefs.getString("AndroidAdvertiserId", ""))
                    .build();

            RestClient.getNewApiInterface().socialLogin(commonParams.getMap())
                    .enqueue(new ResponseResolver<UserData>(this, true, true, "SocialLogin", commonParams.toString()) {
                @Override
                public void success(UserData user) {
                    binding.rlPlaceholder.setVisibility(View.GONE);
                    setStatusText("");
                    // A login counts only with a positive user ID and a non-empty token. Any other
                    // reply keeps the user here and shows the credentials warning.
                    if (user != null && user.getUserId() > 0 && !TextUtils.isEmpty(user.getToken())) {
                        runOnUiThread(() -> AppUtils.insertDeviceInfo(ForgotPasswordActivity.this, user.getToken()));

                        if (user.getIsFirstTime() == 1) {
                            analytics.logEvent("Google_signup_successful", null);
                        }

                        AppUtils.cancelLoginReminder(ForgotPasswordActivity.this);
                        // Vibrates for 50 ms only when the app holds the VIBRATE permission, since
                        // vibrating without it raises a SecurityException.
                        if (checkCallingOrSelfPermission(Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED)
                            vibrator.vibrate(50);

                        // Saved before the 200 ms delay below starts, so the session is stored by
                        // the time either next screen opens.
                        userManager.saveUserData(user);

                        // After 200 ms the success text is set and the next screen chosen: a false
                        // isShowCourses opens the course-join screen, a true one opens home.
                        new Handler().postDelayed(()->{
                                setStatusText(getString(R.string.success_));
                                if (!user.isShowCourses()) {
                                    Intent intent = new Intent(ForgotPasswordActivity.this, JoinNewCourseActivity.class);
                                    // Keeps the first space-separated word when the name has
                                    // several, so "Ana Maria Lee" gives "Ana", while a single word
                                    // like "Ana" is passed whole.
                                    ForgotPasswordActivity.this.firstName = user.getName().split(" ").length > 1 ? user.getName().split(" ")[0] : user.getName();
                                    intent.putExtra("first_name", ForgotPasswordActivity.this.firstName);
                                    // NEW_TASK together with CLEAR_TASK empties the back stack, so
                                    // pressing back on the next screen does not return here.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(ForgotPasswordActivity.this, HomeActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);

                                    // The saved deep link is handled only on the home branch, then
                                    // removed so a later login does not open it again.
                                    if (!TextUtils.isEmpty(clickedLink)) {
                                        AppUtils.handleDeepLink(Uri.parse(clickedLink), ForgotPasswordActivity.this, "");
                                        prefs.edit().remove("clicked_link").apply();
                                    }
                                }
                                // Both branches end here, closing this screen after the next one
                                // has been started.
                                finish();
                        }, 200);

                    } else {
                        // Restores the Google prompt text so the user can try again from the
                        // popup.
                        setStatusText(getString(R.string.sign_up_with_google));
                        CommonDialog.getInstance(ForgotPasswordActivity.this)
                                .showDialog(getString(R.string.warning), getString(R.string.error_credentials), getString(R.string.ok), false, () -> {
                                });
                    }
                }

                @Override
                public void failure(APIError error) {
                    // On failure only the overlay and status text are reset; this callback itself
                    // shows no message.
                    binding.rlPlaceholder.setVisibility(View.GONE);
                    setStatusText(getString(R.string.sign_up_with_google));
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes to the exit popup's status line. It is a no-op while dialogBinding is null, that is,
     * before the popup has been inflated.
     */
    private void setStatusText(String text) {
        if (dialogBinding != null) {
            dialogBinding.tvStatus.setText(text);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {

            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // A null result, as when no data comes back, only dismisses the loading dialog.
            if (result != null) {

                if (result.isSuccess()) {
                    GoogleSignInAccount acct = result.getSignInAccount();
                    loginWithGoogleAccount(acct);
                } else {
                    // A user cancel gets its own long toast; any other status code gets the
                    // generic short one. Both dismiss the loading dialog.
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

    @Override
    public void onBackPressed() {
        // The popup offering Google login appears only when no email was passed in; with one, back
        // behaves as usual.
        if (TextUtils.isEmpty(userEmail)) {
            dialogBinding = ExitPopupBinding.inflate(getLayoutInflater());
            dialogBinding.tvMessage.setText(R.string.try_google_login);

            dialogBinding.btnGoogle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    analytics.logEvent("ForgotPassScr_exit_popup_google", null);

                    // Without a connection the tap does nothing and the popup stays open.
                    if (ConnectivityHelper.getInstance(ForgotPasswordActivity.this).isConnected()) {
                        startGoogleSignIn();
                    }
                }
            });

            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setView(dialogBinding.getRoot())
                    .setCancelable(true);

            // The dialog is created before the cancel listener is attached, so that listener can
            // dismiss this instance.
            final AlertDialog dialog = builder.create();

            dialogBinding.tvCancel.setText(R.string.cancel);
            dialogBinding.tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    analytics.logEvent("ForgotPassScr_exit_popup_quit", null);
                    dialog.dismiss();
                    finish();
                }
            });
            // Showing a dialog on a finishing or destroyed activity would raise a window error, so
            // both the view event and show are skipped then.
            if (!isFinishing() && !isDestroyed()) {
                analytics.logEvent("ForgotPassScr_exit_popup_view", null);
                dialog.show();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // tvBack leaves without any request; btnSend picks the phone or the email flow.
        switch (view.getId()) {
            case R.id.tvBack:
                analytics.logEvent("ForgotPassScr_exit", null);
                finish();
                break;

            case R.id.btnSend:
                analytics.logEvent("ForgotPassScr_submit_click", null);

                String emailId = binding.etEmail.getText().toString().trim();
                String phoneNumber = binding.etPhoneNumber.getText().toString().trim();

                // A non-empty phone field takes precedence, and the email is then ignored even if
                // filled. With both fields empty, nothing is sent.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    // The picker checks the digits against the selected country; an invalid number
                    // only shows a dialog.
                    if (binding.ccp.isValidFullNumber()) {
                        String countryCode = binding.ccp.getSelectedCountryCode();

                        CommonParams commonParams = new CommonParams.Builder()
                                .add("apiKey", "YOUR_API_KEY")
                                .add("token", "")
                                .add("phoneNumber", phoneNumber)
                                .add("countryCode", countryCode)
                                .build();

                        RestClient.getNewApiInterface().generateOTP(commonParams.getMap())
                                .enqueue(new ResponseResolver<StatusMessage>(this, true, true, "GenerateOTP", commonParams.toString()) {
                            @Override
                            public void success(StatusMessage statusMessage) {
                                // Only status 200 moves on to code entry, passing forgotPassword
                                // true together with the number and country code. Any other status
                                // does nothing in this callback.
                                if (statusMessage.getStatus() == 200) {
                                    Intent intent = new Intent(ForgotPasswordActivity.this, OTPInputActivity.class);
                                    intent.putExtra("forgotPassword", true);
                                    intent.putExtra("phoneNumber", phoneNumber);
                                    intent.putExtra("countryCode", binding.ccp.getSelectedCountryCode());
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void failure(APIError error) {

                            }
                        });
                    } else {
                        CommonDialog.getInstance(this).showDialog(null, getString(R.string.error_invalid_phone_number), getString(R.string.okay), false, () -> {

                        });
                    }
                } else {
                    if (!TextUtils.isEmpty(emailId)) {
                        // Only an address the validator accepts is sent. The request reads the
                        // field again, trimmed, rather than reusing emailId.
                        if (validator.validateEmail(binding.etEmail)) {
                            CommonParams commonParams = new CommonParams.Builder()
                                    .add("email", binding.etEmail.getText().toString().trim())
                                    .add("apiKey", "YOUR_API_KEY")
                                    .build();

                            RestClient.getNewApiInterface().resetPassword(commonParams.getMap())
                                    .enqueue(new ResponseResolver<StatusMessage>(this, true, true, "ResetPassword", commonParams.toString()) {
                                @Override
                                public void success(StatusMessage statusMessage) {
                                    // Status 200 shows the server message and closes this screen
                                    // once the dialog is confirmed. Any other status shows the
                                    // server message with an offer to create an account.
                                    if (statusMessage.getStatus() == 200) {
                                        CommonDialog.getInstance(ForgotPasswordActivity.this)
                                                .showDialog(getString(R.string.reset_password), statusMessage.getMessage(), getString(R.string.okay), true, () -> {
                                                closeScreen();
                                                });
                                    } else {
                                        CommonDialog2.getInstance(ForgotPasswordActivity.this).showDialog("Error", statusMessage.getMessage(), "Create Account", "Cancel", false,
                                                new CommonDialog2.CommonDialogCallback() {
                                                    @Override
                                                    public void onPositiveClick() {
                                                        //Navigate to Signup
                                                        finish();
                                                        // finish only takes effect after this callback
                                                        // returns, so calling it first still lets the
                                                        // sign-up screen start from this activity.
                                                        startActivity(new Intent(ForgotPasswordActivity.this, NewSignUpActivity.class));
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
                    }
                }
                break;
        }
    }

    /**
     * Ends this screen; it is the confirm action of the reset-password success dialog.
     */
    private void closeScreen() {
        this.finish();
    }
}
