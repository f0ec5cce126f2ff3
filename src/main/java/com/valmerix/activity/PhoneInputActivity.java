/*
 * Collects a phone number with a country code picker, asks the server for an OTP, and after the
 * OTP screen returns the code, sends the number and code to updateUserPhone. The flow runs onClick
 * (generateOTP) to OTPInputActivity, started with request code 8751, then to onActivityResult.
 * That method stores the code in the otp field and calls sendPhoneUpdate, whose reply goes to
 * PhoneUpdateResolver, which saves the verified number and finishes with it as the result. The
 * done card skips the server and returns the typed number directly. The cancelable extra decides
 * whether back closes the screen.
 */
package com.valmerix.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog;
import com.valmerix.databinding.PhoneInputBinding;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UserSessionStore;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.hbb20.CountryCodePicker;

public class PhoneInputActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Defaults to true; only an intent extra of false stops back from closing the screen.
     */
    private boolean cancelable = true;
    private CountryCodePicker countryCodePicker;
    private PhoneInputBinding binding;
    /**
     * Set from the OTP screen's result before each sendPhoneUpdate; retries resend whatever value
     * it last held.
     */
    private String otp;
    /**
     * Package-visible so PhoneUpdateResolver can log the verified event on this same instance.
     */
    FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarTheme(this);
        binding = PhoneInputBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (getIntent().getExtras() != null) {
            String header = getIntent().getExtras().getString("header", "");
            cancelable = getIntent().getExtras().getBoolean("cancelable", true);
            if (!TextUtils.isEmpty(header))
                binding.tvHeader.setText(AppUtils.fromHtmlCompat(header));
        }

        // Firebase analytics
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.logEvent("Phone_Number_screen_view", null);

        countryCodePicker = findViewById(R.id.ccp);
        // Registering the edit text lets the picker judge the typed digits against the selected
        // country, which drives the validity listener and isValidFullNumber.
        countryCodePicker.registerCarrierNumberEditText(binding.etPhone);
        countryCodePicker.setPhoneNumberValidityChangeListener(isValid -> updateSubmitButton(isValid));

        binding.etPhone.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(binding.etPhone, InputMethodManager.SHOW_IMPLICIT);

        binding.etPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // The keyboard's Done action runs the same path as tapping continue.
                    binding.tvContinue.performClick();
                    return true;
                }
                return false;
            }
        });
        binding.tvContinue.setOnClickListener(this);
        binding.cvDone.setOnClickListener(this);
    }

    /**
     * Package-visible and final so the retry runnable can call it again with the same phone and
     * country code; the number is sent as code, dash and digits, e.g. "1" and "5550100" give
     * "1-5550100".
     */
    final void sendPhoneUpdate(String phone, String countryCode) {
        UserSessionStore userSession = new UserSessionStore(this);

        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("Phone", countryCode + "-" + phone)
                .add("otp", otp)
                .build();
        RestClient.getNewApiInterface().updateUserPhone(commonParams.getMap())
                .enqueue(new PhoneUpdateResolver(this, this, true, true, "UpdateUserPhone", commonParams.toString(), userSession, countryCode, phone));
    }

    /**
     * Only recolours the button; clicks still reach onClick, which checks validity again.
     */
    private void updateSubmitButton(boolean valid) {
        if (valid) {
            binding.tvContinue.setBackgroundResource(R.drawable.button_rounded_corner_blue_5dp);
        } else {
            binding.tvContinue.setBackgroundResource(R.drawable.button_rounded_corner_grey);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 8751: the OTP screen started from onClick; it hands back the code typed, which the server checks
        if (requestCode == 8751 && resultCode == RESULT_OK) {
            // The number is read again from the picker and field here rather than carried over
            // from onClick.
            otp = data.getStringExtra("otp");
            String countryCode = countryCodePicker.getSelectedCountryCode();
            String phone = binding.etPhone.getText().toString().trim();
            sendPhoneUpdate(phone, countryCode);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so when cancelable is false the back press is consumed and nothing
        // happens.
        if (cancelable)
            finish();
    }

    @Override
    public void onClick(View v) {
        String countryCode = countryCodePicker.getSelectedCountryCode();
        final String phone = binding.etPhone.getText().toString().trim();

        if (v.getId() == R.id.cvDone) {

            Intent intent = new Intent();
            // Returns the number as data in the same "code-digits" form as a verified update,
            // without any server call.
            intent.setData(Uri.parse(countryCode + "-" + phone));
            setResult(RESULT_OK, intent);
            finish();

        } else if (v.getId() == R.id.tvContinue) {

            // The error dialog shows only while the picker is visible; a hidden picker with an
            // invalid number falls through both branches and does nothing.
            if (countryCodePicker.getVisibility() == View.VISIBLE && !countryCodePicker.isValidFullNumber()) {
                CommonDialog.getInstance(this).showDialog(null, getString(R.string.error_invalid_phone_number), getString(R.string.okay), false, new CommonDialog.DialogCallback() {
                    @Override
                    public void onPositiveClick() {

                    }
                });
            } else if (countryCodePicker.isValidFullNumber()) {
                CommonParams commonParams = new CommonParams.Builder()
                        .add("apiKey", "YOUR_API_KEY")
                        .add("token", "")
                        .add("phoneNumber", phone)
                        .add("countryCode", countryCode)
                        .build();
                RestClient.getNewApiInterface().generateOTP(commonParams.getMap())
                        .enqueue(new ResponseResolver<StatusMessage>(this, true, true, "GenerateOTP", commonParams.toString()) {
                            @Override
                            public void success(StatusMessage response) {
                                // Only status 200 opens the OTP screen; any other status does
                                // nothing here.
                                if (response.getStatus() == 200) {
                                    Intent intent = new Intent(PhoneInputActivity.this, OTPInputActivity.class);
                                    intent.putExtra("phoneNumber", phone);
                                    intent.putExtra("countryCode", countryCode);
                                    startActivityForResult(intent, 8751);
                                }
                            }

                            @Override
                            public void failure(APIError error) {
                            }
                        });
            }
        }
    }
}
