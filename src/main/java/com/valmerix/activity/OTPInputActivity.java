package com.valmerix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog;
import com.valmerix.util.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The code screen. Its starters pass "phoneNumber" and "countryCode"; the code the server sent to that phone
 * is checked by the server alone. With "forgotPassword" (phone sign-in and forgotten password) the user is
 * signed in with the phone number and the code typed; otherwise RESULT_OK with the code typed ("otp") goes back
 * to the screen that asked (PhoneInputActivity, PhoneVerifyActivity: 8751), which sends it with the number.
 */
public class OTPInputActivity extends BaseActivity implements View.OnClickListener {
    private EditText codeField;
    private String phoneNumber, countryCode;
    private boolean forgotPassword;
    private FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarTheme(this);
        setContentView(R.layout.activity_otp_input);
        analytics = FirebaseAnalytics.getInstance(this);
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        countryCode = getIntent().getStringExtra("countryCode");
        forgotPassword = getIntent().getBooleanExtra("forgotPassword", false);

        TextView header = findViewById(R.id.tvHeader);
        header.setText(getString(R.string.otp_sent_to, "+" + countryCode + " " + phoneNumber));
        codeField = findViewById(R.id.etOtp);
        Button verifyButton = findViewById(R.id.btnVerify);
        verifyButton.setOnClickListener(this);
        findViewById(R.id.tvBack).setOnClickListener(this);
        analytics.logEvent("OTPScr_view", null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvBack) {
            finish();
            return;
        }
        String code = codeField.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            analytics.logEvent("OTPScr_wrong_code", null);
            CommonDialog.getInstance(this).showDialog(null, getString(R.string.otp_wrong),
                    getString(R.string.okay), true, () -> codeField.requestFocus());
            return;
        }
        analytics.logEvent("OTPScr_verified", null);
        if (forgotPassword) {
            AppUtils.signIn2(this, countryCode + "-" + phoneNumber, code);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("otp", code));
            finish();
        }
    }
}
