/*
 * Shows the OTP-waiting helper on the browser fragment, then schedules a check ten seconds later
 * that reports a missing OTP unless one has arrived. It reads state held by the shared
 * OtpController: the fragment, the activity and the otpReceived flag. The delayed check moves onto
 * the UI thread and checks the activity, fragment and flag again, because any of them may change
 * during the wait. Exceptions are caught and printed, not thrown.
 */
package easypay.appinvoke.actions;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import androidx.compose.runtime.collection.f;
import androidx.fragment.app.Fragment;

import easypay.appinvoke.manager.PaytmAssist;
import paytm.assist.easypay.easypay.appinvoke.R;

public final class OtpHintTask implements Runnable {
    public final OtpController owner;

    public OtpHintTask(OtpController otpController) {
        this.owner = otpController;
    }

    @Override
    public final void run() {
        OtpController owner = this.owner;
        try {
            Object obj = owner.browserFragment;
            // Nothing is shown or scheduled unless the fragment is attached to an activity.
            if (obj != null && ((EasypayBrowserFragment) obj).isAdded()) {
                f.y(this, "Activating otphelper");
                Fragment fragment = owner.browserFragment;
                // The label text is built with the bank name from the PaytmAssist instance.
                String string = owner.activity.getString(R.string.waiting_for_otp_label, PaytmAssist.getAssistInstance().geTxnBank());
                EasypayBrowserFragment easypayBrowserFragment = (EasypayBrowserFragment) fragment;
                easypayBrowserFragment.getClass();
                // An empty label leaves the text view's current text in place.
                if (!TextUtils.isEmpty(string)) {
                    easypayBrowserFragment.waitingLabel.setText(string);
                }
                owner.browserFragment.setViewFlag(R.id.otpHelper, Boolean.TRUE);
                // Reports a missing OTP if none was received after ten seconds.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        Activity activity = owner.activity;
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    if (owner.activity != null) {
                                        f.y(this, "About to fire OTP not detcted ");
                                        // A finishing activity, a detached fragment or an OTP that
                                        // has already arrived means no report is made.
                                        if (!owner.activity.isFinishing() && owner.browserFragment.isAdded() && !owner.otpReceived) {
                                            f.y(this, "OTP not detcted ");
                                            owner.onOtpNotDetected();
                                        }
                                    }
                                }
                            });
                        }
                    }
                }, 10000L);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            f.y(e, "EXCEPTION");
        }
    }
}
