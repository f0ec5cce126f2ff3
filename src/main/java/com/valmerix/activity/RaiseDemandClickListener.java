/*
 * Submit handler for the course screen's raise-demand dialog, with the same checks and type codes
 * as the content page's demand form. It logs a submit event with the show listener's bundle and
 * requires a non-empty topic and a chosen type. It then logs a second event, calls raiseDemand
 * with the trimmed topic and code, and dismisses.
 */
package com.valmerix.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.valmerix.clat.R;
import com.valmerix.util.FormValidator;

class RaiseDemandClickListener implements View.OnClickListener {

	final RaiseDemandShowListener listener;
	private final DialogInterface dialog;

	RaiseDemandClickListener(RaiseDemandShowListener listener, DialogInterface dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        listener.activity.analytics.logEvent("Raise_Demand_Submit", listener.bundle);
        int type;
        // Toast only; validateNotEmpty still runs first, so both messages can appear together.
        if (listener.typeGroup.getCheckedRadioButtonId() == -1)
            Toast.makeText(listener.activity,"Please select a type",Toast.LENGTH_SHORT).show();
        FormValidator mValidator= new FormValidator(listener.activity);
        boolean valid= mValidator.validateNotEmpty(listener.topicInput,"Please enter a related topic") &&
                listener.typeGroup.getCheckedRadioButtonId()!=-1;
        if(valid) {
            // Map the selected content type to its request code
            switch (listener.typeGroup.getCheckedRadioButtonId()) {
                // Example: rbTest gives 3 and rbDocument 1; any other checked id becomes 0.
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
            // Logged only after validation passes, unlike the submit event above.
            listener.activity.analytics.logEvent("CourseScr_improve_raise_demand_click", null);
            listener.activity.raiseDemand(listener.topicInput.getText().toString().trim(), type);
            dialog.dismiss();
        }
    }
}
