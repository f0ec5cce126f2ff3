/*
 * Handles the call button in the contact popup's bank-details view by opening the activity's
 * call/WhatsApp dialog, the same action as contact option 3.
 */
package com.valmerix.activity;

import android.view.View;

class SupportCallClickListener implements View.OnClickListener {
  final ContactOptionClickListener contactOptionListener;

  SupportCallClickListener(ContactOptionClickListener contactOptionListener) {
    this.contactOptionListener = contactOptionListener;
  }

  @Override
  public void onClick(View view) {
    this.contactOptionListener.activity.showCallWhatsAppDialog();
  }
}
