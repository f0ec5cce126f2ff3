/*
 * Validates and submits the content page's demand dialog. It logs an analytics event and requires
 * a non-empty topic and a chosen type. It then maps the type to a number, calls sendDemand with
 * the trimmed topic, and closes the dialog.
 */
package com.valmerix.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.valmerix.clat.R;
import com.valmerix.util.FormValidator;

class DemandSubmitClickListener implements View.OnClickListener {
	private final DemandDialogShowListener owner;
	private final DialogInterface dialog;

	DemandSubmitClickListener(DemandDialogShowListener owner, DialogInterface dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        owner.activity.analytics.logEvent("DocScr_need_something_submit", null);
        int type;
        // This toast is only feedback; validateNotEmpty still runs first below, so an empty topic
        // shows its own error as well.
        if (owner.typeGroup.getCheckedRadioButtonId() == -1)
            Toast.makeText(owner.activity,"Please select a type",Toast.LENGTH_SHORT).show();
        FormValidator mValidator= new FormValidator(owner.activity);
        boolean valid= mValidator.validateNotEmpty(owner.topicInput,"Please enter a related topic") &&
                owner.typeGroup.getCheckedRadioButtonId()!=-1;
        if(valid) {
            // Map the selected content type to its request code
            switch (owner.typeGroup.getCheckedRadioButtonId()) {
                // Example: rbVideo checked gives type 2; any other checked id falls through to 0.
                case R.id.rbDocument:
                    type=1;
                    break;
                case R.id.rbVideo:
                    type=2;
                    break;
                case R.id.rbTest:
                    type=3;
                    break;
                default:
                    type=0;
            }
            owner.activity.sendDemand(owner.topicInput.getText().toString().trim(), type);
            // Dismissing here is needed because this handler replaced the button's default one; on
            // invalid input the dialog stays open.
            dialog.dismiss();
        }
    }
}
