/*
 * Handles the updateUserPhone reply for PhoneInputActivity. Status 200 logs the verified event,
 * marks the stored user as mobile-verified with the new code and number, and finishes the activity
 * with the number as its result. Other statuses show the server message in a retry-or-cancel
 * dialog whose callback can resend the same update.
 */
package com.valmerix.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog2;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.util.UserSessionStore;

class PhoneUpdateResolver extends ResponseResolver<StatusMessage> {
    final PhoneInputActivity activity;
    /**
     * Kept from the request so a retry resends exactly these values.
     */
    final String countryCode;
    final String phone;
    final UserSessionStore userSession;

    /**
     * The same activity arrives twice: typed for its fields and methods, and as Activity for the
     * base class.
     */
    PhoneUpdateResolver(PhoneInputActivity phoneInputActivity, Activity activity, boolean showProgress, boolean showError, String api, String params
            , UserSessionStore userSession, String countryCode, String phone) {
        super(activity, showProgress, showError, api, params);
        this.activity = phoneInputActivity;
        this.userSession = userSession;
        this.countryCode = countryCode;
        this.phone = phone;
    }

    @Override
    public void success(StatusMessage response) {
        if (response.getStatus() == 200) {
            // Firebase analytics
            activity.analytics.logEvent("Phone_Number_screen_verified", null);
            UserData userData = userSession.getUserData();
            userData.setIsdCode(countryCode);
            userData.setPhone(phone);
            userData.setMobileVerified(true);
            // User data is saved before finishing, so the caller sees the verified state.
            userSession.saveUserData(userData);

            Intent intent = new Intent();
            intent.setData(Uri.parse(countryCode + "-" + phone));
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            CommonDialog2.getInstance(activity).showDialog(activity.getString(R.string.error)
                    , response.getMessage(), activity.getString(R.string.retry), activity.getString(R.string.cancel), false, new PhoneUpdateRetryCallback(this));
        }
    }

    @Override
    public void failure(APIError error) {
    }
}
