package com.valmerix.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

/**
 * Submits the free-text problem from the contact dialog once it is non-blank.
 */
class SubmitProblemClickListener implements View.OnClickListener {
  final ContactOptionClickListener this$1;

  SubmitProblemClickListener(ContactOptionClickListener this$1) {
    this.this$1 = this$1;
  }

  @Override
  public void onClick(View view) {
    // Whitespace-only input counts as empty, so the same trimmed text is what gets sent.
    if (TextUtils.isEmpty(
        this.this$1.val$problemInput.getText().toString().trim())) {
      Toast.makeText(this.this$1.activity, "Please explain your problem",
              Toast.LENGTH_LONG)
          .show();
    } else {
      this.this$1.activity.submitPaymentIssue(
          this.this$1.val$isAnnual ? 1 : 2,
          2,
          this.this$1.val$problemInput.getText().toString().trim(),
          false);
    }
  }
}
