package com.valmerix.activity;

import android.view.View;

/**
 * Closes the contact dialog held in alertDialog2 on the activity.
 */
class DismissClickListener implements View.OnClickListener {
  final ContactOptionClickListener this$1;

  DismissClickListener(ContactOptionClickListener this$1) {
    this.this$1 = this$1;
  }

  @Override
  public void onClick(View view) {
    this.this$1.activity.alertDialog2.dismiss();
  }
}
