/*
 * Lets a signed-in user change their password, or switch to the forgot-password flow. onCreate
 * sets up the three password fields and onClick routes the back, change and email buttons. A
 * change click trims the fields and runs validatePasswords, which stops at the first problem with
 * a dialog. Only then does it send the old and new password with the session token; success toasts
 * the server's reply and closes the screen.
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

import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.ViewUtils;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
	private EditText oldPasswordField;
	private EditText newPasswordField;
	private EditText confirmPasswordField;

	/**
	 * Checks the entered passwords and shows a dialog for the first problem found.
	 *
	 * @return true if all fields are valid
	 */
	private boolean validatePasswords(String oldPassword, String newPassword,String confirmNewPassword) {
		// Checks run in a fixed order and each returns at once, so only one dialog appears: old
		// empty, new empty, new under 6, confirm empty, confirm under 6, then mismatch.
		if(oldPassword.isEmpty()) {
			CommonDialog.getInstance(this).showDialog(null,getString(R.string.please_enter_old_password),
					getString(R.string.okay), true, new CommonDialog.DialogCallback() {
				@Override
				public void onPositiveClick() {
				}
			});
			return false;
		}
		if(newPassword.isEmpty()) {
			CommonDialog.getInstance(this).showDialog(null,getString(R.string.please_enter_new_password),
					getString(R.string.okay), true, new CommonDialog.DialogCallback() {
				@Override
				public void onPositiveClick() {
				}
			});
			return false;
		}
		// Example: new "abc12" has length 5, so this dialog shows even when confirm is also
		// "abc12"; "abc123" passes.
		if(newPassword.length()<6) {
			CommonDialog.getInstance(this).showDialog(null,getString(R.string.must_be_greater_than_5_character),
					getString(R.string.okay), true, new CommonDialog.DialogCallback() {
				@Override
				public void onPositiveClick() {
				}
			});
			return false;
		}
		if(confirmNewPassword.isEmpty()) {
			CommonDialog.getInstance(this).showDialog(null,getString(R.string.please_re_enter_new_password),
					getString(R.string.okay), true, new CommonDialog.DialogCallback() {
				@Override
				public void onPositiveClick() {
				}
			});
			return false;
		}
		// Confirm is length-checked on its own, so new "abcdef" with confirm "abc" fails here
		// rather than at the mismatch check.
		if(confirmNewPassword.length()<6) {
			CommonDialog.getInstance(this).showDialog(null,getString(R.string.must_be_greater_than_5_character),
					getString(R.string.okay), true, new CommonDialog.DialogCallback() {
				@Override
				public void onPositiveClick() {
				}
			});
			return false;
		}
		// Reached only when both new values have at least 6 characters; the comparison is exact
		// and case-sensitive.
		if(!newPassword.equals(confirmNewPassword)) {
			CommonDialog.getInstance(this).showDialog(null,getString(R.string.password_mismatch),
					getString(R.string.okay), true, new CommonDialog.DialogCallback() {
				@Override
				public void onPositiveClick() {
				}
			});
			return false;
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setStatusBarTheme(this);
		setContentView(R.layout.activity_change_password);

		// The title text is set but the view stays hidden, and the toolbar background is made
		// transparent.
		TextView tvTitle = findViewById(R.id.tvTitle);
		tvTitle.setVisibility(View.GONE);
		tvTitle.setText(R.string.change_password);
		findViewById(R.id.toolbar)
				.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
		TextView changePasswordEmailButton=findViewById(R.id.tvChangePasswordEmail);
		ImageView backButton =findViewById(R.id.ivBackButton);
		Button changePasswordButton=findViewById(R.id.btnChangePassword);
		oldPasswordField=findViewById(R.id.etOldPassword);
		newPasswordField=findViewById(R.id.etPassword);
		confirmPasswordField=findViewById(R.id.etConfirmPassword);
		// Each field gets ViewUtils.noSpaceFilter as its only input filter, replacing any filters
		// set in the layout.
		oldPasswordField.setFilters(new InputFilter[]{ViewUtils.noSpaceFilter});
		newPasswordField.setFilters(new InputFilter[]{ViewUtils.noSpaceFilter});
		confirmPasswordField.setFilters(new InputFilter[]{ViewUtils.noSpaceFilter});
		oldPasswordField.setTypeface(Typeface.DEFAULT);
		newPasswordField.setTypeface(Typeface.DEFAULT);
		confirmPasswordField.setTypeface(Typeface.DEFAULT);

		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		changePasswordButton.setOnClickListener(this);
		changePasswordEmailButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.ivBackButton:
				finish();
				break;
			case R.id.btnChangePassword:
				// Values are trimmed before validation, so a field holding only whitespace counts
				// as empty.
				String oldPassword=oldPasswordField.getText().toString().trim();
				String newPassword=newPasswordField.getText().toString().trim();
				String confirmNewPassword=confirmPasswordField.getText().toString().trim();
				if(!validatePasswords(oldPassword, newPassword, confirmNewPassword))
					return;
				// The confirm value is not sent; only the old and new passwords go with the token
				// and API key.
				final CommonParams commonParams = new CommonParams.Builder()
						.add("token", UserSessionStore.getInstance(this).getToken())
						.add("apiKey", "API_KEY_PLACEHOLDER")
						.add("oldPassword", oldPassword)
						.add("newPassword", newPassword)
						.build();

				RestClient.getNewApiInterface().changePassword(commonParams.getMap())
						.enqueue(new ResponseResolver<String>(this,true,true,
						"ChangePassword", commonParams.toString()) {
					@Override
					public void success(String model) {
						// The success body is a string shown directly as the toast text before the
						// screen closes.
						Toast.makeText(ChangePasswordActivity.this, model, Toast.LENGTH_SHORT).show();
						finish();
					}

					@Override
					public void failure(APIError error){
					}
				});
				break;
			case R.id.tvChangePasswordEmail:
				// The email falls back to an empty string when no user data is stored, and is
				// passed as the "user_email" extra.
				UserSessionStore userSession=new UserSessionStore(this);
				String email="";
				if(userSession.getUserData()!=null)
					email = userSession.getUserData().getEmail();
				Intent intent=new Intent(ChangePasswordActivity.this, ForgotPasswordActivity.class);
				intent.putExtra("user_email", email);
				startActivity(intent);
				// This screen finishes after launching ForgotPasswordActivity, so going back from
				// there does not return here.
				finish();
				break;
		}
	}
}
