/*
 * Handles one success event in the OTP flow. It posts OtpHintTask to the UI thread to show the
 * helper. If READ_SMS is granted, it reads an OTP from SMS. It then runs the submit, filler and
 * resend actions on the controller.
 */
package easypay.appinvoke.actions;

import android.app.Activity;

import androidx.compose.runtime.collection.f;
import androidx.core.content.ContextCompat;

import java.util.HashMap;

public final class OtpSmsTask implements Runnable {
    public final OtpController owner;

    public OtpSmsTask(OtpController otpController, int i) {
        this.owner = otpController;
        this.eventValue = i;
    }

    public final int eventValue;

    @Override
    public final void run() {
        OtpController otpController = this.owner;
        try {
            f.y(this, "insideSuccessEvent : Event value passed = " + this.eventValue);
            otpController.getClass();
            // This inner try lets SMS reading and the later actions go ahead even if posting the
            // helper fails.
            try {
                Activity activity = otpController.activity;
                if (activity != null) {
                    activity.runOnUiThread(new OtpHintTask(otpController));
                }
            } catch (Exception e) {
                e.printStackTrace();
                f.y(e, "EXCEPTION");
            }
            // A result of 0 is PERMISSION_GRANTED. Without the permission, SMS reading is skipped
            // but the later actions still run.
            if (ContextCompat.checkSelfPermission(otpController.activity, "android.permission.READ_SMS") == 0) {
                HashMap hashMap = otpController.pendingActions;
                // If no READ_OTP action is pending, the inbox is scanned instead, at most once
                // because of existingMessagesRead.
                if (hashMap.get("READ_OTP") == null) {
                    f.y(this, "Reading existing messages.");
                    if (!otpController.existingMessagesRead) {
                        otpController.readExistingMessages(otpController.activity);
                    }
                } else {
                    f.y(this, "Reading current message.");
                    otpController.runAction("READ_OTP");
                }
            }
            // These run whether or not SMS could be read. An exception in one skips the ones after
            // it.
            otpController.runAction("SUBMIT_BTN");
            otpController.runAction("FILLER_FROM_CODE");
            otpController.runAction("RESEND_BUTTON");
        } catch (Exception e2) {
            f.y(this, "Any Exception in OTP Flow" + e2.getMessage());
            e2.printStackTrace();
            f.y(e2, "EXCEPTION");
        }
    }
}
