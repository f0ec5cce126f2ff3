/*
 * Handles a click on the contact-us popup's confirm button by branching on the option index
 * currently stored in a shared one-element array. Option 0 turns the popup into a free-text
 * problem form, and option 1 turns it into a bank-details view. Each of those two rebinds the
 * buttons to follow-up listeners that read this object's fields. Option 2 submits a payment issue
 * at once, and option 3 opens the call/WhatsApp dialog. Every click then logs the chosen option's
 * label as an analytics event.
 */
package com.valmerix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valmerix.clat.R;

class ContactOptionClickListener implements View.OnClickListener {
  final TextView callButton;
  final TextView primaryButton;
  final LinearLayout bankLayout;
  final ListView optionsList;
  final EditText problemInput;
  /**
   * Read through index 0 only at click time, so whatever the caller writes into it before the
   * click decides the branch.
   */
  final int[] selection;
  final String[] options;
  final TextView problemLabel;
  final TextView subtitleText;
  final TextView titleText;
  final boolean isAnnual;
  final SubscriptionPaymentActivity activity;

  ContactOptionClickListener(
      SubscriptionPaymentActivity activity,
      int[] selection,
      ListView optionsList,
      EditText problemInput,
      TextView problemLabel,
      TextView subtitleText,
      TextView titleText,
      TextView primaryButton,
      boolean isAnnual,
      LinearLayout bankLayout,
      TextView callButton,
      String[] options) {
    this.activity = activity;
    this.selection = selection;
    this.optionsList = optionsList;
    this.problemInput = problemInput;
    this.problemLabel = problemLabel;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.primaryButton = primaryButton;
    this.isAnnual = isAnnual;
    this.bankLayout = bankLayout;
    this.callButton = callButton;
    this.options = options;
  }

  @Override
  public void onClick(View view) {
    // A value outside 0–3 runs no branch but still reaches the logging below, which indexes
    // options with the same value, so it must be a valid index there.
    switch (this.selection[0]) {
      case 0:
        this.optionsList.setVisibility(View.GONE);
        this.problemInput.setVisibility(View.VISIBLE);
        this.problemLabel.setVisibility(View.VISIBLE);
        this.subtitleText.setVisibility(View.GONE);
        this.titleText.setText("How can we help you?");
        // The form's fields stay on screen; SubmitProblemClickListener later reads problemInput
        // and isAnnual through this listener.
        this.primaryButton.setOnClickListener(new SubmitProblemClickListener(this));
        break;
      case 1:
        this.optionsList.setVisibility(View.GONE);
        this.titleText.setText(R.string.bank_details);
        this.subtitleText.setVisibility(View.GONE);
        this.bankLayout.setVisibility(View.VISIBLE);
        this.callButton.setVisibility(View.VISIBLE);
        this.callButton.setOnClickListener(new SupportCallClickListener(this));
        this.primaryButton.setText(R.string.okay_got_it);
        this.primaryButton.setOnClickListener(new DismissClickListener(this));
        break;
      case 2:
        // isAnnual maps to 1 and otherwise 2, with the option-2 label as text;
        // SubmitProblemClickListener uses the same mapping but different second and last
        // arguments.
        this.activity.submitPaymentIssue(this.isAnnual ? 1 : 2, 1, this.options[2], true);
        break;
      case 3:
        this.activity.showCallWhatsAppDialog();
        break;
    }

    // Runs after every branch, including those that only rearrange the layout.
    Bundle bundle = new Bundle();
    bundle.putString("Option", this.options[this.selection[0]]);
    this.activity.analytics.logEvent("Sub_contact_us_popup_click", bundle);
  }
}
