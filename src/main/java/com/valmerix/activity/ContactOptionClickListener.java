package com.valmerix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valmerix.clat.R;

/**
 * Click handler for the contact-us options list. The chosen option is read from selection[0] at
 * click time, so the array is shared with whatever code records the selection.
 */
class ContactOptionClickListener implements View.OnClickListener {
  final TextView val$callButton;
  final TextView val$primaryButton;
  final LinearLayout val$bankLayout;
  final ListView val$optionsList;
  final EditText val$problemInput;
  final int[] val$selection;
  final String[] val$options;
  final TextView val$problemLabel;
  final TextView val$subtitleText;
  final TextView val$titleText;
  final boolean val$isAnnual;
  final SubscriptionPaymentActivity activity;

  ContactOptionClickListener(
      SubscriptionPaymentActivity tsp,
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
    this.activity = tsp;
    this.val$selection = selection;
    this.val$optionsList = optionsList;
    this.val$problemInput = problemInput;
    this.val$problemLabel = problemLabel;
    this.val$subtitleText = subtitleText;
    this.val$titleText = titleText;
    this.val$primaryButton = primaryButton;
    this.val$isAnnual = isAnnual;
    this.val$bankLayout = bankLayout;
    this.val$callButton = callButton;
    this.val$options = options;
  }

  @Override
  public void onClick(View view) {
    // Valid selections are 0 to 3. Any other value skips the switch but still indexes options
    // below.
    switch (this.val$selection[0]) {
      case 0:
        // Visibility codes 8 and 0 are View.GONE and View.VISIBLE.
        this.val$optionsList.setVisibility(8);
        this.val$problemInput.setVisibility(0);
        this.val$problemLabel.setVisibility(0);
        this.val$subtitleText.setVisibility(8);
        this.val$titleText.setText("How can we help you?");
        // Rebinds the primary button so the next press submits the typed problem instead of
        // reopening this flow.
        this.val$primaryButton.setOnClickListener(new SubmitProblemClickListener(this));
        break;
      case 1:
        this.val$optionsList.setVisibility(8);
        this.val$titleText.setText(R.string.bank_details);
        this.val$subtitleText.setVisibility(8);
        this.val$bankLayout.setVisibility(View.VISIBLE);
        this.val$callButton.setVisibility(View.VISIBLE);
        this.val$callButton.setOnClickListener(new SupportCallClickListener(this));
        // After bank details are shown, the primary button only closes the dialog.
        this.val$primaryButton.setText(R.string.okay_got_it);
        this.val$primaryButton.setOnClickListener(new DismissClickListener(this));
        break;
      case 2:
        // Plan code is 1 for annual and 2 otherwise. Type 1 with the fixed third option text,
        // unlike the free-text path, which uses type 2.
        this.activity.submitPaymentIssue(this.val$isAnnual ? 1 : 2, 1, this.val$options[2], true);
        break;
      case 3:
        this.activity.showCallWhatsAppDialog();
        break;
    }

    Bundle bundle = new Bundle();
    // Logs the label of the chosen option, so options must have at least selection[0] + 1 entries.
    bundle.putString("Option", this.val$options[this.val$selection[0]]);
    this.activity.analytics.logEvent("Sub_contact_us_popup_click", bundle);
  }
}
