/*
 * Submits the feedback form when the dialog's positive button is pressed. If the text field is
 * filled, it builds a message from the selected cancel reason and the trimmed text. It also
 * gathers device, carrier and network details into one string and sends both with the session
 * token to the feedback API. It then shows a success toast, dismisses the dialog and finishes the
 * activity without waiting for the reply. If validation fails, only FormValidator acts and the
 * dialog stays open.
 */
package com.valmerix.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

import com.valmerix.clat.R;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.FormValidator;

class FeedbackSubmitClickListener implements View.OnClickListener {
  final DialogInterface dialog;
  final FeedbackDialogShowListener showListener;

  FeedbackSubmitClickListener(
      FeedbackDialogShowListener showListener, DialogInterface dialog) {
    this.showListener = showListener;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    FormValidator formValidator =
        new FormValidator(this.showListener.activity);
    // Whitespace handling is left to FormValidator; the text is trimmed only after this check
    // passes.
    if (formValidator.validateNotEmpty(
        this.showListener.feedbackEditText, "This field is required!")) {

      // With reason "Too costly" and typed text " later ", the message is "Infinity Back Button\n
      // Too costly later".
      String message = "Infinity Back Button\n "
          + this.showListener
              .activity
              .cancelReasons[this.showListener.position]
          + " " + this.showListener.feedbackEditText.getText().toString().trim();
      TelephonyManager manager =
          (TelephonyManager)
              this.showListener.activity.getSystemService(Context.TELEPHONY_SERVICE);
      String carrierName;
      // With no telephony service the carrier part of deviceInfo is an empty string.
      if (manager == null) {
        carrierName = "";
      } else {
        carrierName = manager.getNetworkOperatorName();
      }

      String networkMode = AppUtils.getNetworkType(this.showListener.activity);
      StringBuilder builder = new StringBuilder().append("Model: ")
              .append(Build.MODEL)
              .append(" Manufacturer: ")
              .append(Build.MANUFACTURER)
              .append(" Brand: ")
              .append(Build.BRAND)
              .append(" App Version: ")
              .append("3.0.9_clat")
              .append(" Android Version: ");
      String deviceInfo = builder
              .append(Build.VERSION.RELEASE)
              .append(" CarrierName: ")
              .append(carrierName)
              .append(" Mode: ")
              .append(networkMode)
              .toString();
      // rating is always 7 here, and both app-version fields are fixed literals.
      CommonParams params =
          new CommonParams.Builder()
              .add("apiKey", "YOUR_API_KEY")
              .add(
                  "token",
                  this.showListener.activity.userSession.getToken())
              .add("message", message)
              .add("rating", 7)
              .add("deviceInfo", deviceInfo)
              .add("appVersion", 309)
              .build();
      RestClient.getNewApiInterface()
          .sendFeedback(params.getMap())
          .enqueue(
              new FeedbackResponseResolver(
                      this,
                      this.showListener.activity,
                      "AddFeedback",
                      params.toString()));
      // Toast, dismiss and finish follow the enqueue at once, so the user sees success even if the
      // request later fails, since the resolver ignores both outcomes.
      Toast.makeText(
              this.showListener.activity,
              R.string.feedback_success_message,
              Toast.LENGTH_LONG)
          .show();
      this.dialog.dismiss();
      this.showListener.activity.finish();
    }
  }
}
