/*
 * Signs the user in with e-mail and password, and sends the screen's other links to their screens.
 * onCreate finds the views, applies the space filter to the password, fills the e-mail from the
 * intent and registers this activity as the click listener for five views. onClick then branches
 * on the view id. A login tap runs the e-mail check and, only if that passes, the password check,
 * then hands both trimmed values to AppUtils.signIn2. The password-visibility flag is kept only in
 * this instance, so a new instance starts with the password hidden.
 */
package com.valmerix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmerix.clat.R;
import com.valmerix.util.AppUtils;
import com.valmerix.util.FormValidator;
import com.valmerix.util.ViewUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sign-in with e-mail and password (SignIn through AppUtils.signIn2, which saves the session and
 * opens the next screen). An "email" extra fills the e-mail field.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText emailField, passwordField;
    private ImageView showPasswordIcon;
    /**
     * True while the password shows as plain text; each tap on the eye icon flips it, and it
     * starts false.
     */
    private boolean passwordVisible;
    private FormValidator formValidator;
    private FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarTheme(this);
        setContentView(R.layout.activity_login);
        analytics = FirebaseAnalytics.getInstance(this);
        formValidator = new FormValidator(this);

        emailField = findViewById(R.id.etEmail);
        passwordField = findViewById(R.id.etPassword);
        showPasswordIcon = findViewById(R.id.ivShow);
        Button loginButton = findViewById(R.id.btnLogin);
        TextView forgotPassword = findViewById(R.id.tvForgotPassword);
        TextView loginWithOtp = findViewById(R.id.tvLoginOtp);
        TextView signUp = findViewById(R.id.tvSignUp);
        // setFilters replaces any filters the layout gave the password field, so
        // ViewUtils.noSpaceFilter is the only one left on it.
        passwordField.setFilters(new InputFilter[]{ViewUtils.noSpaceFilter});

        String email = getIntent().getStringExtra("email");
        // A missing or empty "email" extra leaves both fields as laid out; otherwise focus moves
        // to the password so the user can type it next.
        if (!TextUtils.isEmpty(email)) {
            emailField.setText(email);
            passwordField.requestFocus();
        }

        loginButton.setOnClickListener(this);
        showPasswordIcon.setOnClickListener(this);
        forgotPassword.setOnClickListener(this);
        loginWithOtp.setOnClickListener(this);
        signUp.setOnClickListener(this);
        analytics.logEvent("LoginScr_view", null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnLogin) {
            analytics.logEvent("LoginScr_login_click", null);
            // && short-circuits, so the password is validated only after the e-mail passes; a bad
            // e-mail never runs the password check.
            if (formValidator.validateEmail(emailField) && formValidator.validatePassword(passwordField)) {
                AppUtils.signIn2(this, emailField.getText().toString().trim(), passwordField.getText().toString().trim());
            }
        } else if (id == R.id.ivShow) {
            passwordVisible = !passwordVisible;
            showPasswordIcon.setImageResource(passwordVisible ? R.drawable.ic_eye_hide : R.drawable.ic_eye);
            // The visible state uses plain TYPE_CLASS_TEXT, so any other input-type flags the
            // layout set on the field are not kept.
            passwordField.setInputType(passwordVisible ? InputType.TYPE_CLASS_TEXT
                    : InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            // Puts the cursor back at the end of the text after the input type changes.
            passwordField.setSelection(passwordField.getText().length());
        } else if (id == R.id.tvForgotPassword) {
            // Passes whatever e-mail has been typed, which may be empty, under "user_email".
            startActivity(new Intent(this, ForgotPasswordActivity.class)
                    .putExtra("user_email", emailField.getText().toString().trim()));
        } else if (id == R.id.tvLoginOtp) {
            analytics.logEvent("LoginScr_login_otp_click", null);
            startActivity(new Intent(this, LoginOtpActivity.class));
        } else if (id == R.id.tvSignUp) {
            startActivity(new Intent(this, NewSignUpActivity.class));
            // Only the sign-up link finishes this screen; back from the forgot-password and OTP
            // screens returns here.
            finish();
        }
    }
}
