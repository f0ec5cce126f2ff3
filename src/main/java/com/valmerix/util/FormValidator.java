/*
 * Checks form field text and reports the first rule it breaks. Each validate method trims the
 * field's text and tests its rules in a fixed order. The first failure shows a dialog, puts the
 * cursor and focus back in the field and returns false; otherwise the method returns true. The
 * Activity passed in hosts the dialogs and supplies the message strings. Its type also decides
 * which analytics events are logged and which email dialog appears.
 */
package com.valmerix.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;

import com.valmerix.activity.EditProfileActivity;
import com.valmerix.activity.LoginActivity;
import com.valmerix.activity.LoginOtpActivity;
import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog;
import com.valmerix.commondialog.CommonDialog2;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FormValidator {
    private final Activity activity;
    private final FirebaseAnalytics analytics;

    public FormValidator(Activity activity) {
        this.activity = activity;
        this.analytics = FirebaseAnalytics.getInstance(activity);
    }

    /**
     * Common failure path: it shows a one-button dialog whose click callback is empty, moves the
     * cursor to the end of the text and focuses the field. It always returns false, so validators
     * can return its result directly.
     */
    private boolean showErrorAndFocus(EditText editText, String errorMessage) {
        CommonDialog.getInstance(activity).showDialog(null, errorMessage, activity.getString(R.string.okay), true, new CommonDialog.DialogCallback() {
            @Override
            public void onPositiveClick() {

            }
        });
        editText.setSelection(editText.getText().toString().length());
        editText.setHovered(true);
        editText.requestFocus();
        return false;
    }

    public boolean validateEmail(final EditText editText) {
        String email = editText.getText().toString().trim();
        // isEmpty2 also trims, so a field holding only spaces gets the empty-field message rather
        // than the invalid-format one.
        if (isEmpty2(editText)) {
            return showErrorAndFocus(editText, activity.getString(R.string.error_email_field_empty));
        } else if (!email.matches(Patterns.EMAIL_ADDRESS.toString())) {
            // The login screen gets a two-button dialog instead. Both buttons log the same event,
            // and only the positive one opens the OTP login screen, without finishing this
            // activity.
            if (activity instanceof LoginActivity) {
                analytics.logEvent("LoginScr_invalid_popup_view", null);
                    CommonDialog2.getInstance(activity).showDialog(
                        null,
                            activity.getString(R.string.error_invalid_email),
                            "Try with Phone Number",
                            "Try with another Email Id",
                            true, new CommonDialog2.CommonDialogCallback() {
                        @Override
                        public void onNegativeClick() {
                            analytics.logEvent("LoginScr_invalid_popup_click", null);
                        }

                        @Override
                        public void onPositiveClick() {
                            analytics.logEvent("LoginScr_invalid_popup_click", null);
                            activity.startActivity(new Intent(activity, LoginOtpActivity.class));
                        }
                    });


                editText.setSelection(editText.getText().toString().length());
                editText.setHovered(true);
                editText.requestFocus();
                return false;
            }
            return showErrorAndFocus(editText, activity.getString(R.string.error_invalid_email));
        }
        return true;
    }

    public boolean validateName(EditText editText) {
        // Trims the text and collapses runs of two or more spaces and runs of dots, so "  Ann
        // Lee.. " becomes "Ann Lee." (8 characters). It then writes the result back through
        // ViewUtils.formatName, but the later checks test the local name.
        String name = editText.getText().toString().trim().replaceAll("[ ]{2,}", " ").replaceAll("\\.+", ".");
        editText.setText(ViewUtils.formatName(name));

        if (isEmpty2(editText)) {
            return showErrorAndFocus(editText, activity.getString(R.string.error_name_field_empty));
        } else if (!name.matches("^[\\p{L} .'-]+$")) {
            return showErrorAndFocus(editText, activity.getString(R.string.error_name_special_number_character));
        } else if (name.length() < 3) {
            return showErrorAndFocus(editText, activity.getString(R.string.error_name_two_character_long));
        } else if (name.length() > 24) {
            return showErrorAndFocus(editText, activity.getString(R.string.error_name_twenty_four_character));
        }
        return true;
    }

    public boolean validateFirstOrLastName(EditText editText, boolean isFirstName) {
        // Uses the same cleaning and character rule as validateName, but the text is not written
        // back and the upper limit is 12, so a 13-character name fails.
        String name = editText.getText().toString().trim().replaceAll("[ ]{2,}", " ").replaceAll("\\.+", ".");

        if (isEmpty2(editText)) {
            return showErrorAndFocus(editText, isFirstName
                    ? activity.getString(R.string.error_first_name_field_empty)
                    : activity.getString(R.string.error_last_name_field_empty));
        } else if (!name.matches("^[\\p{L} .'-]+$")) {
            return showErrorAndFocus(editText, activity.getString(R.string.error_name_special_number_character));
        } else if (name.length() < 3) {
            return showErrorAndFocus(editText, activity.getString(R.string.error_name_two_character_long));
        } else if (name.length() > 12) {
            return showErrorAndFocus(editText, activity.getString(R.string.error_name_twelve_character));
        }
        return true;
    }

    public boolean validatePassword(EditText editText) {
        // Length counts the trimmed value: "  abc12 " becomes 5 characters and fails the
        // 6-character minimum.
        String password = editText.getText().toString().trim();
        if (isEmpty2(editText)) {
            if (activity instanceof LoginActivity) {
                analytics.logEvent("LoginScr_invalid_password_popup", null);
            }
            return showErrorAndFocus(editText, activity.getString(R.string.error_password_field_empty));
        } else if (password.length() < 6) {
            if (activity instanceof LoginActivity) {
                analytics.logEvent("LoginScr_invalid_password_popup", null);
            }
            return showErrorAndFocus(editText, activity.getString(R.string.error_password_minimum_6_characters));
        }
        return true;
    }

    public boolean validatePhone(EditText editText) {
        String number = editText.getText().toString().trim();
        if (isEmpty2(editText)) {
            return showErrorAndFocus(editText, activity.getString(R.string.error_phone_number_field_empty));
        } else if (!number.matches(Patterns.PHONE.toString())) {
            return showErrorAndFocus(editText, activity.getString(R.string.error_invalid_phone_number));
        }
        return true;
    }

    public boolean validateMinLength(EditText editText, String errorMessage, int minLength) {
        String value = editText.getText().toString().trim();
        // The emptiness test keeps blank input failing even when minLength is 0 or less. With
        // minLength 4, "abc" fails and "abcd" passes.
        if (TextUtils.isEmpty(value) || value.length() < minLength) {
            if (activity instanceof EditProfileActivity) {
                analytics.logEvent("MyProfile_Edit_Error_popup_view", null);
            }
            return showErrorAndFocus(editText, errorMessage);
        }
        return true;
    }

    /**
     * Shows no dialog, unlike the validate methods, and counts whitespace-only text as empty.
     */
    public boolean isEmpty2(final EditText editText) {
        return editText.getText().toString().trim().isEmpty();
    }

    public boolean validateNotEmpty(final EditText editText, String errorMessage) {
        if (editText.getText().toString().trim().isEmpty()) {
            return showErrorAndFocus(editText, errorMessage);

        }
        return true;
    }
}
