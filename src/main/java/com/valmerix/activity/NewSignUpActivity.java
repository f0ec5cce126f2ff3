/*
 * Runs the account-creation screen. Four text fields, a gender radio group and a terms checkbox
 * feed updateSignUpButton, which recolours the sign-up button and logs analytics on every change;
 * the button's click runs the full validation in order. On phones, email sign-up goes through
 * signUp2, which posts the form with referrer data. On a valid user it saves the session and
 * routes to HomeActivity or JoinNewCourseActivity depending on isShowCourses; on tablets the form
 * values go to JoinNewCourseActivity instead. Google sign-up starts in launchGoogleSignIn and
 * returns through onActivityResult to handleGoogleAccount, which calls the social-login endpoint
 * and routes the same way after a short delay.
 */
package com.valmerix.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog;
import com.valmerix.commondialog.CommonDialog2;
import com.valmerix.customViews.LoadingDialog;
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
import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.firebase.analytics.FirebaseAnalytics;

public class NewSignUpActivity extends AppCompatActivity implements View.OnClickListener
{
    private EditText emailField,passwordField,firstNameField,lastNameField;
    private GoogleSignInClient googleSignInClient;
    /**
     * Tracks whether the password is shown as plain text; flipped by the eye icon in onClick,
     * which also swaps the icon and input type to match.
     */
    private boolean passwordVisible;
    private ImageView showPasswordIcon;
    private Typeface typeface;
    /**
     * dialogGoogleText stays null until the back-press dialog is first built; from then on
     * setDialogGoogleText writes status text there instead of googleButtonText.
     */
    private TextView dialogGoogleText,googleButtonText;
    /**
     * Sent as the sex parameter of the Google social-login request; starts empty.
     */
    private String socialSex = "";
    private String signedUpFirstName="";
    private Button signUpButton;
    private SharedPreferences preferences;
    private FirebaseAnalytics analytics;
    private RelativeLayout placeholderLayout;
    private Vibrator vibrator;
    private UserSessionStore userSession;
    /**
     * Lets SignupScr_first_filled fire at most once per activity instance, the first time the
     * first name passes the live check.
     */
    private boolean firstFilledTracked;
    private CallbackManager callbackManager;
    private CardView googleButtonCard;
    private RadioGroup genderGroup;
    private CheckBox termsCheckBox;
    /**
     * Read once in onCreate from the clicked_link preference. After a successful sign-up that
     * reaches HomeActivity, it is handled as a deep link and the preference is removed.
     */
    private String clickedLink;
    private FormValidator formValidator;

    static {
        GsonFactory.getDefaultInstance();
        new NetHttpTransport();
    }

    /**
     * Must run before super.onCreate and setContentView, because requestWindowFeature is only
     * accepted before any content is added to the window.
     */
    private void setFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Wires the views, input filters and listeners, then builds the Google sign-in client when
     * Play Services are available, and logs the screen view last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_sign_up);
        callbackManager = CallbackManager.Factory.create();
        userSession = new UserSessionStore(this);
        formValidator = new FormValidator(this);

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        analytics = FirebaseAnalytics.getInstance(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        clickedLink = preferences.getString("clicked_link", "");
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Stolzl-Regular.ttf");

        termsCheckBox = findViewById(R.id.cbTerms);
        TextView termsComponent = findViewById(R.id.tvTerms);
        termsComponent.setText(AppUtils.fromHtmlCompat(getString(R.string.terms_and_conditions)));
        termsComponent.setMovementMethod(LinkMovementMethod.getInstance());
        showPasswordIcon = findViewById(R.id.ivShow);
        emailField = findViewById(R.id.etEmail);
        passwordField = findViewById(R.id.etPassword);
        firstNameField = findViewById(R.id.etFirstName);
        lastNameField = findViewById(R.id.etLastName);
        genderGroup = findViewById(R.id.rgGender);
        signUpButton = findViewById(R.id.btnSignUp);
        googleButtonText = findViewById(R.id.tvGoogleButton);
        TextView loginText = findViewById(R.id.tvLogin);
        placeholderLayout = findViewById(R.id.rlPlaceholder);
        googleButtonCard = findViewById(R.id.cvGoogleButton);
        // Drops the alpha byte so the colour can be written as six hex digits in the HTML font
        // tag; for example 0xFF1E88E5 masks to 0x1E88E5 and formats as #1e88e5.
        int color = ContextCompat.getColor(this,R.color.colorPrimary) & 0x00ffffff;
        String colorStr = String.format("#%06x", color);
        loginText.setText(AppUtils.fromHtmlCompat("Already have an account? <font color='"+colorStr+"'><b>Sign In</b></font>"));
        ImageView ivLogo = findViewById(R.id.ivLogo);

        String dayState = AppUtils.getDarkMode(this);
        int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // The logo gets a white background when either the app's own dark-mode setting or the
        // system night mode is on.
        if(dayState.equalsIgnoreCase("dark_mode_yes") || mode == Configuration.UI_MODE_NIGHT_YES) {
            ivLogo.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        // Filters from ViewUtils are applied to the email and password fields only; the name
        // fields get none.
        emailField.setFilters(new InputFilter[]{ViewUtils.inputFilter, ViewUtils.noSpaceFilter});
        passwordField.setFilters(new InputFilter[]{ViewUtils.noSpaceFilter});

        // Each of the four text watchers only re-runs updateSignUpButton after an edit, so the
        // button colour follows every keystroke in any field.
        emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSignUpButton();
            }
        });

        passwordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSignUpButton();
            }
        });

        firstNameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSignUpButton();
            }
        });

        lastNameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSignUpButton();
            }
        });

        // Gender and terms changes also end in updateSignUpButton through their handlers further
        // down.
        genderGroup.setOnCheckedChangeListener(this::onGenderChanged);

        termsCheckBox.setOnCheckedChangeListener(this::onTermsChanged);

        // The keyboard's Done action on the password field acts like tapping the sign-up button,
        // so it goes through the same validation in onClick.
        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    signUpButton.performClick();
                    return true;
                }
                return false;
            }
        });

        if (AppUtils.checkPlayServices(this)) {
            // ver is parsed from a fixed string as 25. That matches none of 40 to 43 and is not
            // above 46, so the second builder's options are the ones used.
            int ver = Integer.parseInt("25");
            GoogleSignInOptions gso = (ver == 40 || ver == 41 || ver == 42 || ver == 43 || ver > 46) ?
                    new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestEmail()
                            .requestProfile()
                            .requestIdToken("YOUR_SECOND_SERVER_CLIENT_ID.apps.googleusercontent.com")
                            .build() :
                    new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestEmail()
                            .requestProfile()
                            .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                            .build();
            googleSignInClient = GoogleSignIn.getClient(this, gso);
        } else {
            // Without Play Services the Google card is hidden and googleSignInClient stays null,
            // which stopGoogleClient checks for.
            googleButtonCard.setVisibility(View.GONE);
        }
        googleButtonCard.setOnClickListener(this);
        signUpButton.setOnClickListener(this);
        loginText.setOnClickListener(this);
        showPasswordIcon.setOnClickListener(this);
        analytics.logEvent("SignupScr_view",null);
    }

    /**
     * Posts the email sign-up form and routes on the reply. The button is disabled first to block
     * a second submit, and it is re-enabled in both the success and failure callbacks.
     */
    private void signUp2() {
        signUpButton.setEnabled(false);
        String storedReferrer = preferences.getString("install_referrer", "");
        StringBuilder referrerBuilder = new StringBuilder();
        // Builds the registration URL from whichever of the install referrer and clicked link are
        // present. Both give "Referrer: r URL: l", only the link gives " URL: l" with a leading
        // space, and neither gives an empty string.
        if (!TextUtils.isEmpty(storedReferrer)) {
            referrerBuilder.append("Referrer: ").append(storedReferrer);
        }
        if (!TextUtils.isEmpty(clickedLink)) {
            referrerBuilder.append(" URL: ").append(clickedLink);
        }
        String referrerUrl = referrerBuilder.toString();
        String firstName  = firstNameField.getText().toString().trim();
        String lastName = lastNameField.getText().toString().trim();
        // Joined with one space; onClick has already validated both names before this runs.
        String fullName = firstName + " " + lastName;
        String email = emailField.getText().toString().trim();
        String phone = "";
        int selectedId = genderGroup.getCheckedRadioButtonId();
        // Any selected button other than rbMale maps to F; onClick has already rejected the case
        // where nothing is selected.
        String gender = selectedId==R.id.rbMale ? "M" : "F";

        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("FullName", fullName)
                .add("Email", email)
                .add("PhoneNumber", phone)
                .add("Password", passwordField.getText().toString())
                .add("Gender", gender)
                .add("AppVersion", 309)
                .add("registrationUrl", referrerUrl)
                .add("AndroidAdvertiserId", preferences.getString("AndroidAdvertiserId", ""))
                .build();
        RestClient.getNewApiInterface()
                .signUp(commonParams.getMap())
                .enqueue(new ResponseResolver<UserData>(this, true, false, "Signup", commonParams.toString()) {
                    @Override
                    public void success(final UserData userData) {
                        signUpButton.setEnabled(true);
                        // The accounts_created counter rises on every success response, including
                        // ones whose user data is then rejected below.
                        int accountsCreated = preferences.getInt("accounts_created", 0);
                        preferences.edit().putInt("accounts_created", accountsCreated + 1).apply();
                        // A reply only counts as a sign-up when it carries a positive user id and
                        // a non-empty token; anything else falls to the credentials warning
                        // dialog.
                        if (userData != null && userData.getUserId()>0 && !TextUtils.isEmpty(userData.getToken())) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppUtils.insertDeviceInfo(NewSignUpActivity.this, userData.getToken());
                                }
                            });
                            analytics.logEvent("SignUp_signup_successful", null);
                            if(checkCallingOrSelfPermission(Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED)
                                vibrator.vibrate(50);
                            AppUtils.cancelLoginReminder(NewSignUpActivity.this);
                            UserSessionStore.getInstance(NewSignUpActivity.this).saveUserData(userData);

                            if (userData.isShowCourses()) {
                                Intent i = new Intent(NewSignUpActivity.this, HomeActivity.class);
                                // These flags clear the task, so back from the next screen does
                                // not return here; finish() below also ends this activity.
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);

                                // The stored link is saved against the new token, handled as a
                                // deep link, and removed from preferences so a later sign-up does
                                // not replay it.
                                if (!TextUtils.isEmpty(clickedLink)) {
                                    Uri data2 = Uri.parse(clickedLink);
                                    AppUtils.saveAppOpenLink2(NewSignUpActivity.this, clickedLink, userData.getToken());
                                    AppUtils.handleDeepLink(data2, NewSignUpActivity.this, "");
                                    preferences.edit().remove("clicked_link").apply();
                                }
                            } else {
                                Intent i = new Intent(NewSignUpActivity.this, JoinNewCourseActivity.class);
                                // Only the trimmed first name is passed on to the course-joining
                                // screen.
                                i.putExtra("first_name", firstName);
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                            }
                            finish();
                        } else {
                            CommonDialog.getInstance(NewSignUpActivity.this).showDialog(getString(R.string.warning), getString(R.string.error_credentials), getString(R.string.ok), false, new CommonDialog.DialogCallback() {
                                @Override
                                public void onPositiveClick() {

                                }
                            });
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        // A 402 status gets a two-button dialog whose confirm opens LoginActivity
                        // with the entered email and closes this screen. Every other failure shows
                        // a single-button error dialog.
                        if (error.getStatusCode() == 402) {
                            CommonDialog2.getInstance(NewSignUpActivity.this).showDialog(getString(R.string.error), error.getMessage(), getString(R.string.okay), getString(R.string.cancel), false, new CommonDialog2.CommonDialogCallback() {
                                @Override
                                public void onPositiveClick() {
                                    Intent login = new Intent(NewSignUpActivity.this, LoginActivity.class);
                                    login.putExtra("email", email);
                                    startActivity(login);
                                    finish();
                                }

                                @Override
                                public void onNegativeClick() {

                                }
                            });
                        } else
                            CommonDialog.getInstance(NewSignUpActivity.this).showDialog(getString(R.string.error), error.getMessage(), getString(R.string.okay), false, new CommonDialog.DialogCallback() {
                                @Override
                                public void onPositiveClick() {
                                }
                            });
                        // Runs right after either dialog is shown, so the button is usable again
                        // while the dialog is up.
                        signUpButton.setEnabled(true);
                    }
                });
    }


    /**
     * Checks the form live, but only to pick the button background and log an event; it never
     * enables or disables the button. Names are trimmed, and runs of spaces and runs of dots are
     * collapsed before length is checked. For example, "Jo   Ann.." becomes "Jo Ann." with length
     * 7, inside the 3 to 12 range.
     */
    private void updateSignUpButton() {
        String emailText = emailField.getText().toString().trim();
        String passwordText = passwordField.getText().toString().trim();
        String lastNameText = lastNameField.getText().toString().trim()
                .replaceAll("[ ]{2,}", " ")
                .replaceAll("\\.+", ".");
        String firstNameText = firstNameField.getText().toString().trim()
                .replaceAll("[ ]{2,}", " ")
                .replaceAll("\\.+", ".");
        boolean emailValid = !formValidator.isEmpty2(emailField) && emailText.matches(android.util.Patterns.EMAIL_ADDRESS.toString());
        // Length is counted after trimming, so leading and trailing spaces do not count toward the
        // six characters.
        boolean passwordValid = !formValidator.isEmpty2(passwordField) && passwordText.length() >= 6;
        boolean firstNameValid = !formValidator.isEmpty2(firstNameField) && firstNameText.length() >= 3 && firstNameText.length() <= 12;
        boolean lastNameValid = !formValidator.isEmpty2(lastNameField) && lastNameText.length() >= 3 && lastNameText.length() <= 12;
        boolean genderSelected = genderGroup.getCheckedRadioButtonId() != -1;
        boolean termsAccepted = termsCheckBox.isChecked();


        if (firstNameValid && !firstFilledTracked) {
            analytics.logEvent("SignupScr_first_filled",null);
            firstFilledTracked = true;
        }

        // The blue or grey event is logged on every call, so each edit in any field adds one
        // analytics event.
        if (emailValid && passwordValid && firstNameValid && lastNameValid && genderSelected && termsAccepted) {
            signUpButton.setBackgroundResource(R.drawable.button_rounded_corner_google_blue_5dp);
            analytics.logEvent("SignupScr_create_ac_blue",null);
        } else {
            signUpButton.setBackgroundResource(R.drawable.button_rounded_corner_grey);
            analytics.logEvent("SignupScr_create_ac_grey",null);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSignUp:
                // Checks run in a fixed order and stop at the first failure: first name, last
                // name, email, password, gender, then terms.
                if (!formValidator.validateFirstOrLastName(firstNameField, true) ) {
                    return;
                }

                if (!formValidator.validateFirstOrLastName(lastNameField, false)) {
                    return;
                }
                if (!formValidator.validateEmail(emailField)) {
                    return;
                }
                if (!formValidator.validatePassword(passwordField)) {
                    return;
                }
                int selectedGenderId = genderGroup.getCheckedRadioButtonId();
                if (selectedGenderId == -1) {
                    CommonDialog.getInstance(this).showDialog(null, getString(R.string.error_gender_select), getString(R.string.okay), true, new CommonDialog.DialogCallback() {
                        @Override
                        public void onPositiveClick() {
                        }
                    });
                    return;
                }
                if (!termsCheckBox.isChecked()) {
                    CommonDialog.getInstance(this).showDialog(null, "Please accept the Terms and Conditions to proceed further", getString(R.string.okay), false, new CommonDialog.DialogCallback() {
                        @Override
                        public void onPositiveClick() {
                        }
                    });
                    return;
                }

                hideKeyboard();

                // On tablets no request is made here. The entered values, including the untrimmed
                // password and the gender letter, are handed to JoinNewCourseActivity, and this
                // activity stays open.
                if (ViewUtils.isTablet()) {
                    Intent i = new Intent(NewSignUpActivity.this, JoinNewCourseActivity.class);
                    i.putExtra("first_name", firstNameField.getText().toString().trim());
                    i.putExtra("last_name", lastNameField.getText().toString().trim());
                    i.putExtra("email_address", emailField.getText().toString().trim());
                    i.putExtra("password", passwordField.getText().toString());
                    i.putExtra("gender", (genderGroup.getCheckedRadioButtonId()==R.id.rbMale ? "M" : "F"));
                    startActivity(i);
                } else {
                    signUp2();
                }
                break;

            case R.id.cvGoogleButton:
                // home_method is saved before the connectivity check, so it is recorded even when
                // the device is offline and no sign-in is launched.
                preferences.edit().putString("home_method", "google").apply();
                analytics.logEvent("SignupScr_google_button_click",null);
                if (ConnectivityHelper.getInstance(this).isConnected()) {
                    launchGoogleSignIn();
                }
                break;

            case R.id.ivShow:
                if (!passwordVisible) {
                    passwordVisible = true;
                    showPasswordIcon.setImageResource(R.drawable.ic_eye_hide);
                    // Switching the input type toggles plain-text display and can change the
                    // field's typeface, so the font is set again below and the cursor is moved to
                    // the end of the text.
                    passwordField.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    passwordVisible = false;
                    showPasswordIcon.setImageResource(R.drawable.ic_eye);
                    passwordField.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                passwordField.setTypeface(typeface);
                try {
                    passwordField.setSelection(passwordField.getText().toString().trim().length());
                } catch (Exception e) {
                }
                break;

            case R.id.tvLogin:
                // Choosing login is recorded as home_method login and closes this screen after
                // opening LoginActivity.
                preferences.edit().putString("home_method", "login").apply();
                analytics.logEvent("SignupScr_already_login_click",null);
                startActivity(new Intent(NewSignUpActivity.this, LoginActivity.class));
                finish();
                break;
        }
    }

    /**
     * Shows the loading dialog and starts the Google picker with request code 810, which
     * onActivityResult matches. If starting it throws, the dialog is dismissed here instead.
     */
    private void launchGoogleSignIn() {
        try {
            LoadingDialog.show(this);
            Intent signInIntent = googleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, 810);
        }catch (Exception e){
            e.printStackTrace();
            LoadingDialog.dismiss();
        }
    }


    /**
     * Hides the keyboard and refreshes the button state on every gender change.
     */
    private void onGenderChanged(RadioGroup group, int checkedId) {
        hideKeyboard();
        updateSignUpButton();
    }

    /**
     * Logs the agree event only when the box is checked; unchecking just refreshes the button.
     */
    private void onTermsChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            analytics.logEvent("SignupScr_tnc_agree", null);
        }
        updateSignUpButton();
    }

    /**
     * Called from onStop; does nothing when Play Services were missing and no client was built.
     */
    private void stopGoogleClient() {
        if (googleSignInClient != null) {
            googleSignInClient.signOut();
        }
    }

    /**
     * Replaces the default back action with a dialog built fresh on each press. Its Google card
     * fires the same click as the main Google button, and the exit text, labelled Cancel, logs
     * quit and finishes the activity. Because the dialog is cancelable, dismissing it any other
     * way keeps the screen open.
     */
    @Override
    public void onBackPressed() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View menuInflater = inflater.inflate(R.layout.dialog_slider_back, null);
        ((TextView) menuInflater.findViewById(R.id.tvDialogTitle)).setText("Try Google login?");
        dialogGoogleText = menuInflater.findViewById(R.id.tvDialogGoogleButton);
        CardView cvDialogGoogleButton = menuInflater.findViewById(R.id.cvDialogGoogleButton);
        cvDialogGoogleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.logEvent("SignupScr_exit_popup_google", null);
                googleButtonCard.performClick();
            }
        });

        TextView tvExit = menuInflater.findViewById(R.id.tvExit);
        AlertDialog alertDialog = new AlertDialog.Builder(NewSignUpActivity.this)
                .setView(menuInflater)
                .setCancelable(true)
                .create();

        tvExit.setText(R.string.cancel);
        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analytics.logEvent("SignupScr_exit_popup_quit", null);
                alertDialog.dismiss();
                finish();
            }
        });

        // The dialog is shown only while the activity is neither finishing nor destroyed, so show
        // is never called on a dead window.
        if (!isFinishing() && !isDestroyed()) {
            analytics.logEvent("SignupScr_exit_popup_view", null);
            alertDialog.show();
        }
    }

    /**
     * Sends status text to the back dialog's Google label once that dialog has been built at least
     * once, otherwise to the main Google button label. The field is never reset to null, so later
     * text keeps going to the dialog label.
     */
    private void setDialogGoogleText(String message) {
        if (dialogGoogleText != null) {
            dialogGoogleText.setText(message);
        } else {
            googleButtonText.setText(message);
        }
    }

    /**
     * Sends the chosen Google account to the social-login endpoint while a placeholder layout and
     * a pulsing Google label show progress. A success with a valid user saves the session and
     * navigates after a 200 ms delay. Any other outcome hides the placeholder, stops the pulse and
     * restores the label text.
     */
    public void handleGoogleAccount(GoogleSignInAccount acct) {
        try {
            String email = acct.getEmail();
            String googleUserId = acct.getId();
            String firstName = acct.getGivenName();
            String lastName = acct.getFamilyName();
            String profilePicUrl = acct.getPhotoUrl() != null ? acct.getPhotoUrl().toString() : "";
            placeholderLayout.setVisibility(View.VISIBLE);
            setDialogGoogleText(getString(R.string.signin_up));

            // Fades the label between transparent and opaque over 500 ms, reversing each time,
            // until one of the callbacks cancels it; the alpha is set back to 1 separately.
            ObjectAnimator flashAnimation = ObjectAnimator.ofFloat(googleButtonText, View.ALPHA, 0f, 1f);
            flashAnimation.setDuration(500);
            flashAnimation.setRepeatCount(ObjectAnimator.INFINITE);
            flashAnimation.setRepeatMode(ObjectAnimator.REVERSE);
            flashAnimation.start();

            // Unlike signUp2, the registration URL here is only the install referrer, without the
            // clicked link.
            String storedReferrer = preferences.getString("install_referrer", "");
            CommonParams commonParams = new CommonParams.Builder()
                    .add("apiKey", "YOUR_API_KEY")
                    .add("email", email)
                    .add("first_name", firstName)
                    .add("last_name", lastName)
                    .add("birthday_date", "")
                    .add("sex", socialSex)
                    .add("access_token", "")
                    .add("pic_big", profilePicUrl)
                    .add("socialUserID", googleUserId)
                    .add("userType", "g+")
                    .add("AppVersion", 309)
                    .add("registrationUrl", storedReferrer)
                    .add("AndroidAdvertiserId", preferences.getString("AndroidAdvertiserId", ""))
                    .build();
            RestClient.getNewApiInterface()
                    .socialLogin(commonParams.getMap())
                    .enqueue(new ResponseResolver<UserData>(NewSignUpActivity.this, true, true, "SocialLogin", commonParams.toString()) {
                        @Override
                        public void success(final UserData userData) {
                            placeholderLayout.setVisibility(View.GONE);
                            flashAnimation.cancel();
                            setDialogGoogleText("");
                            if (userData != null && userData.getUserId()>0 && !TextUtils.isEmpty(userData.getToken())) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppUtils.insertDeviceInfo(NewSignUpActivity.this, userData.getToken());
                                    }
                                });
                                // The Google sign-up event is logged only when getIsFirstTime
                                // returns 1; other users still go through the rest of the success
                                // path.
                                if (userData.getIsFirstTime() == 1) {
                                    analytics.logEvent("Google_signup_successful", null);
                                }
                                AppUtils.cancelLoginReminder(NewSignUpActivity.this);
                                if(checkCallingOrSelfPermission(Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED)
                                vibrator.vibrate(50);
                                userSession.saveUserData(userData);
                                // Navigation waits 200 ms after the session is saved. It then
                                // routes like signUp2, but the clicked link is not saved against
                                // the token before the deep link is handled.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        googleButtonText.setAlpha(1f);
                                        setDialogGoogleText(getString(R.string.success_));
                                        if (userData.isShowCourses()) {
                                            Intent i = new Intent(NewSignUpActivity.this, HomeActivity.class);
                                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(i);
                                            if (!TextUtils.isEmpty(clickedLink)) {
                                                Uri data2 = Uri.parse(clickedLink);
                                                AppUtils.handleDeepLink(data2, NewSignUpActivity.this, "");
                                                preferences.edit().remove("clicked_link").apply();
                                            }
                                        } else {
                                            Intent i = new Intent(NewSignUpActivity.this, JoinNewCourseActivity.class);
                                            // Takes the first space-separated word of the returned
                                            // name when there is more than one, so "Ana Li" gives
                                            // "Ana" and "Ana" stays "Ana".
                                            signedUpFirstName = userData.getName().split(" ").length>1 ? userData.getName().split(" ")[0] : userData.getName();
                                            i.putExtra("first_name", signedUpFirstName);
                                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(i);
                                        }
                                        finish();
                                    }
                                }, 200);
                            } else {
                                googleButtonText.setAlpha(1f);
                                setDialogGoogleText(getString(R.string.sign_up_with_google));
                                CommonDialog.getInstance(NewSignUpActivity.this).showDialog(getString(R.string.warning), getString(R.string.error_credentials), getString(R.string.ok), false, new CommonDialog.DialogCallback() {
                                    @Override
                                    public void onPositiveClick() {
                                    }
                                });
                            }
                        }

                        @Override
                        public void failure(APIError error) {
                            // Failure only resets the progress UI; no dialog is shown here.
                            placeholderLayout.setVisibility(View.GONE);
                            flashAnimation.cancel();
                            googleButtonText.setAlpha(1f);
                            setDialogGoogleText(getString(R.string.sign_up_with_google));
                        }
                    });
        } catch (Exception e) {
            // An exception while reading the account or building the request is printed and
            // otherwise ignored.
            e.printStackTrace();
        }
    }

    /**
     * Needs a focused view for its window token; with nothing focused the keyboard is left alone.
     */
    public void hideKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopGoogleClient();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to callbackManager before the Google request code is checked.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 810 from launchGoogleSignIn are handled. A cancel, any
        // other failure or a null result dismisses the loading dialog, while a success goes on to
        // handleGoogleAccount.
        if (requestCode == 810) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result != null) {
                if (result.isSuccess()) {
                    // Signed in successfully, show authenticated UI.
                    GoogleSignInAccount acct = result.getSignInAccount();
                    handleGoogleAccount(acct);
                } else if (result.getStatus().getStatusCode() == 12501) {
                    // the user cancelled the Google sign-in
                    Toast.makeText(this, R.string.google_login_cancelled, Toast.LENGTH_LONG).show();
                    LoadingDialog.dismiss();
                } else {
                    Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    LoadingDialog.dismiss();
                }
            } else {
                LoadingDialog.dismiss();
            }

        }
    }
}
