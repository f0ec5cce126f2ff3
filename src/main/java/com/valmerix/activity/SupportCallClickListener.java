package com.valmerix.activity;

import android.view.View;

/**
 * Opens the call/WhatsApp choice from the bank-details view.
 */
class SupportCallClickListener implements View.OnClickListener {
  final ContactOptionClickListener this$1;

  SupportCallClickListener(ContactOptionClickListener this$1) {
    this.this$1 = this$1;
  }

  @Override
  public void onClick(View view) {
    this.this$1.activity.showCallWhatsAppDialog();
  }
}
