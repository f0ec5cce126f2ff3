/*
 * Holds the course activity, an analytics bundle, the type group and the topic field. On show, it
 * replaces the positive button's handler on the activity's alertDialog with a
 * RaiseDemandClickListener, so the dialog closes only on valid input.
 */
package com.valmerix.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

class RaiseDemandShowListener implements DialogInterface.OnShowListener {
    final CourseActivity activity;
    /**
     * Passed unchanged as the parameters of the submit analytics event.
     */
    final Bundle bundle;
    final RadioGroup typeGroup;
    final EditText topicInput;

    RaiseDemandShowListener(CourseActivity activity, Bundle bundle, RadioGroup typeGroup, EditText topicInput) {
        this.activity = activity;
        this.bundle = bundle;
        this.typeGroup = typeGroup;
        this.topicInput = topicInput;
    }

    @Override
    public void onShow(final DialogInterface dialog) {
        Button b = activity.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        b.setOnClickListener(new RaiseDemandClickListener(this, dialog));
    }
}
