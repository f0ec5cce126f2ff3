/*
 * Lets a signed-in user set a new password: two fields are validated locally, then the password is
 * sent with the stored session token to the addPassword endpoint. A reply with status 200 marks
 * the cached user data as having a password, saves it, sends a local "password_set" broadcast and
 * closes with RESULT_OK; any other reply only shows its message. The user data is read once in
 * onCreate and the same object is updated on success.
 */
package com.valmerix.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.ViewUtils;

public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private UserSessionStore userPrefs;
    /**
     * Loaded once from the session store in onCreate; its token goes into the request and it is
     * saved back after success.
     */
    private UserData userData;

    /**
     * Checks run in a fixed order and stop at the first failure, showing one dialog and returning
     * false: empty password, short password, empty confirmation, short confirmation, then
     * mismatch.
     */
    private boolean validatePasswords(String password, String confirmPassword) {
        if (password.isEmpty()) {
            CommonDialog.getInstance(this)
                    .showDialog(null, getString(R.string.please_enter_new_password), getString(R.string.okay), true, new CommonDialog.DialogCallback() {
                        @Override
                        public void onPositiveClick() {

                        }
                    });
            return false;
        }
        // At least six characters are needed: "abc12" (5) is rejected, "abc123" (6) passes.
        if (password.length() < 6) {
            CommonDialog.getInstance(this)
                    .showDialog(null, getString(R.string.must_be_greater_than_5_character), getString(R.string.okay), true, new CommonDialog.DialogCallback() {
                        @Override
                        public void onPositiveClick() {

                        }
                    });
            return false;
        }

        // The confirmation is checked for emptiness and length on its own before the match test,
        // so a short confirmation is reported as too short rather than as a mismatch.
        if (confirmPassword.isEmpty()) {
            CommonDialog.getInstance(this)
                    .showDialog(null, getString(R.string.please_re_enter_new_password), getString(R.string.okay), true, new CommonDialog.DialogCallback() {
                        @Override
                        public void onPositiveClick() {

                        }
                    });
            return false;
        }

        if (confirmPassword.length() < 6) {
            CommonDialog.getInstance(this)
                    .showDialog(null, getString(R.string.must_be_greater_than_5_character), getString(R.string.okay), true, new CommonDialog.DialogCallback() {
                        @Override
                        public void onPositiveClick() {

                        }
                    });
            return false;
        }

        // Compared exactly and case-sensitively, after both values were trimmed by the caller.
        if (!password.equals(confirmPassword)) {
            CommonDialog.getInstance(this)
                    .showDialog(null, getString(R.string.password_mismatch), getString(R.string.okay), true, new CommonDialog.DialogCallback() {
                        @Override
                        public void onPositiveClick() {

                        }
                    });
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBackButton:
                finish();
                break;
            case R.id.btnSetPassword:
                // Leading and trailing whitespace is trimmed before validation, so "  abc123 "
                // counts as six characters.
                String password = passwordInput.getText().toString().trim();
                String confirmPassword = confirmPasswordInput.getText().toString().trim();
                if (validatePasswords(password, confirmPassword)) {
                    // The request map carries the session token, the API key and the new password.
                    CommonParams commonParams = new CommonParams.Builder()
                            .add("token", userData.getToken())
                            .add("apiKey", "YOUR_API_KEY")
                            .add("newPassword", password)
                            .build();
                    RestClient.getNewApiInterface()
                            .addPassword(commonParams.getMap())
                            .enqueue(new ResponseResolver<StatusMessage>(this, "Add_Password", commonParams.toString()) {
                                @Override
                                public void success(StatusMessage sMessage) {
                                    // The server's message is shown whatever the status; only
                                    // status 200 goes on to change stored state.
                                    Toast.makeText(SetPasswordActivity.this, sMessage.getMessage(), Toast.LENGTH_LONG).show();
                                    if (sMessage.getStatus() == 200) {
                                        userData.setPasswordSet(true);
                                        // Saving the flag lets later reads of the session store
                                        // see that a password now exists.
                                        userPrefs.saveUserData(userData);
                                        Intent intent = new Intent("password_set");
                                        // Receivers registered for the "password_set" action
                                        // within this app learn of the change.
                                        LocalBroadcastManager.getInstance(SetPasswordActivity.this).sendBroadcast(intent);
                                        // RESULT_OK is set before finish so the caller receives
                                        // it.
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                }

                                @Override
                                public void failure(APIError error) {

                                }
                            });
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.valmerix.util.AppUtils.setStatusBarTheme(this);
        setContentView(R.layout.activity_set_password);
        userPrefs = new UserSessionStore(this);
        userData = userPrefs.getUserData();
        TextView tvTitle = findViewById(R.id.tvTitle);
        // The title view is hidden, so the text set next is not shown.
        tvTitle.setVisibility(View.GONE);
        tvTitle.setText(R.string.set_password);
        findViewById(R.id.toolbar).setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        ImageView ivBack = findViewById(R.id.ivBackButton);
        Button btnSetPassword = findViewById(R.id.btnSetPassword);
        passwordInput = findViewById(R.id.etPassword);
        confirmPasswordInput = findViewById(R.id.etConfirmPassword);
        // Both fields share the same filter array from ViewUtils.
        InputFilter[] nameFilters = {com.valmerix.util.ViewUtils.noSpaceFilter};
        passwordInput.setFilters(nameFilters);
        confirmPasswordInput.setFilters(nameFilters);
        passwordInput.setTypeface(Typeface.DEFAULT);
        confirmPasswordInput.setTypeface(Typeface.DEFAULT);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this);
        btnSetPassword.setOnClickListener(this);
    }
}
