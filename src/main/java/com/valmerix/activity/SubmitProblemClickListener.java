/*
 * Sends the free-text problem from the contact popup form. An empty or whitespace-only entry only
 * shows a toast; otherwise the trimmed text goes to submitPaymentIssue.
 */
package com.valmerix.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

class SubmitProblemClickListener implements View.OnClickListener {
  final ContactOptionClickListener contactOptionListener;

  SubmitProblemClickListener(ContactOptionClickListener contactOptionListener) {
    this.contactOptionListener = contactOptionListener;
  }

  @Override
  public void onClick(View view) {
    if (TextUtils.isEmpty(
        this.contactOptionListener.problemInput.getText().toString().trim())) {
      Toast.makeText(this.contactOptionListener.activity, "Please explain your problem",
              Toast.LENGTH_LONG)
          .show();
    } else {
      // Same isAnnual mapping as option 2 in ContactOptionClickListener, but with 2 and false
      // where that call passes 1 and true.
      this.contactOptionListener.activity.submitPaymentIssue(
          this.contactOptionListener.isAnnual ? 1 : 2,
          2,
          this.contactOptionListener.problemInput.getText().toString().trim(),
          false);
    }
  }
}
