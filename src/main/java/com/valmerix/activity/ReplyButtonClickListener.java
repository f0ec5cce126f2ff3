/*
 * Forwards the click to replyButton through performClick, so both views run that button's click
 * listener.
 */
package com.valmerix.activity;

import android.view.View;

public final class ReplyButtonClickListener implements View.OnClickListener {
    public final ReplyActivity activity;

    public ReplyButtonClickListener(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.replyButton.performClick();
    }
}
