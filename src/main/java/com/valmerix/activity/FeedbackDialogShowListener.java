package com.valmerix.activity;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Attaches the submit handler once the feedback dialog is shown, because its buttons exist only
 * after showing.
 */
class FeedbackDialogShowListener implements DialogInterface.OnShowListener {
  final int val$position;

  final EditText val$feedbackEditText;
  final SubscriptionPaymentActivity tsp;

  FeedbackDialogShowListener(
      SubscriptionPaymentActivity tsp, EditText feedbackEditText, int position) {
    this.tsp = tsp;
    this.val$feedbackEditText = feedbackEditText;
    this.val$position = position;
  }

  @Override
  public void onShow(DialogInterface dialog) {
    // Replace the positive button's default handler so the dialog stays open on invalid input
    this.tsp.alertDialog
        .getButton(-1)
        .setOnClickListener(new FeedbackSubmitClickListener(this, dialog));
  }
}
