/*
 * When the demand dialog is shown, replaces its positive button's handler with a
 * DemandSubmitClickListener carrying the activity, type group and topic field.
 */
package com.valmerix.activity;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

class DemandDialogShowListener implements DialogInterface.OnShowListener {
	final ContentPageActivity activity;
	final RadioGroup typeGroup;
	final EditText topicInput;

	DemandDialogShowListener(ContentPageActivity activity, RadioGroup typeGroup, EditText topicInput) {
        this.activity = activity;
        this.typeGroup = typeGroup;
        this.topicInput = topicInput;
    }

    @Override
    public void onShow(final DialogInterface dialog) {
        // The button is fetched only after showing, since an AlertDialog creates its buttons when
        // it is shown.
        Button b = activity.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        b.setOnClickListener(new DemandSubmitClickListener(this, dialog));
    }
}
