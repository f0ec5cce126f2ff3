/*
 * Once the feedback dialog is shown, gives the activity's alertDialog positive button a
 * FeedbackSubmitClickListener. That listener reaches the text field and reason index through this
 * object.
 */
package com.valmerix.activity;

import android.content.DialogInterface;
import android.widget.EditText;

class FeedbackDialogShowListener implements DialogInterface.OnShowListener {
  /**
   * Index into the activity's cancelReasons, read when the feedback is submitted.
   */
  final int position;

  final EditText feedbackEditText;
  final SubscriptionPaymentActivity activity;

  FeedbackDialogShowListener(
      SubscriptionPaymentActivity activity, EditText feedbackEditText, int position) {
    this.activity = activity;
    this.feedbackEditText = feedbackEditText;
    this.position = position;
  }

  @Override
  public void onShow(DialogInterface dialog) {
    // Replace the positive button's default handler so the dialog stays open on invalid input
    this.activity.alertDialog
        .getButton(DialogInterface.BUTTON_POSITIVE)
        .setOnClickListener(new FeedbackSubmitClickListener(this, dialog));
  }
}
