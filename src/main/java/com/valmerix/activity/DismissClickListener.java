/*
 * Closes the activity's alertDialog2, reaching the activity through the contact-option listener
 * that installed this as the primary button's handler.
 */
package com.valmerix.activity;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
  final ContactOptionClickListener optionClickListener;

  DismissClickListener(ContactOptionClickListener optionClickListener) {
    this.optionClickListener = optionClickListener;
  }

  @Override
  public void onClick(View view) {
    this.optionClickListener.activity.alertDialog2.dismiss();
  }
}
