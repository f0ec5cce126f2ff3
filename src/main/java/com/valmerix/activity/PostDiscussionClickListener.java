/*
 * Positive-button handler for the post-discussion dialog; posts the trimmed question through
 * postDiscussion and dismisses only when FormValidator accepts a minimum length of 15.
 */
package com.valmerix.activity;

import android.content.DialogInterface;
import android.view.View;

import com.valmerix.clat.R;
import com.valmerix.util.FormValidator;

class PostDiscussionClickListener implements View.OnClickListener {
	final PostDiscussionShowListener owner;
	private final DialogInterface dialog;

	PostDiscussionClickListener(PostDiscussionShowListener owner, DialogInterface dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        FormValidator mValidator=new FormValidator(owner.activity);
        boolean valid=true;
        // With a single check, valid is just the validator's result; failure leaves the dialog
        // open with the error_question_length message.
        valid &= mValidator.validateMinLength(owner.input,
                owner.activity
                .getString(R.string.error_question_length), 15);
        if(valid) {
            owner.activity.postDiscussion(owner.input.getText().toString().trim());
            dialog.dismiss();
        }
    }
}
