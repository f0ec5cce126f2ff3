/*
 * On each show, attaches a PostDiscussionClickListener to the positive button of the activity's
 * alertDialog, passing along the question input.
 */
package com.valmerix.activity;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

class PostDiscussionShowListener implements DialogInterface.OnShowListener {
	final ContentPageActivity activity;
	final EditText input;
	
	PostDiscussionShowListener(ContentPageActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onShow(final DialogInterface dialog) {
        // Replace the default handler so the dialog stays open until the input is valid
        Button b = activity.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Without a positive button, nothing is attached.
        if(b != null) {
            b.setOnClickListener(new PostDiscussionClickListener(this, dialog));
        }
    }
}
