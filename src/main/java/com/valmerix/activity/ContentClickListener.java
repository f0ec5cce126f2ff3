/*
 * Routes a click on a ContentPageActivity view to one of three static handlers on that activity,
 * picked by the action code fixed when the listener is built.
 */
package com.valmerix.activity;

import android.view.View;

public final class ContentClickListener implements View.OnClickListener {
    public final int action;
    public final ContentPageActivity activity;

    public ContentClickListener(ContentPageActivity activity, int actionId) {
        this.action = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Codes 0 and 1 have their own handlers; any other value, negatives included, goes to
        // onOtherClick.
        switch (action) {
            case 0:
                ContentPageActivity.onPrimaryClick(activity, view);
                return;
            case 1:
                ContentPageActivity.onSecondaryClick(activity, view);
                return;
            default:
                ContentPageActivity.onOtherClick(activity, view);
                return;
        }
    }
}
