/*
 * Closes the screen once the user confirms the final Google upload dialog, reaching the activity
 * through the resolver that created it.
 */
package com.valmerix.activity;

import com.valmerix.commondialog.CommonDialog;

class FinishOnDismissListener implements CommonDialog.DialogCallback {
    final GoogleContactsSaveResolver resolver;

    FinishOnDismissListener(final GoogleContactsSaveResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public void onPositiveClick() {
        this.resolver.activity.finish();
    }
}
