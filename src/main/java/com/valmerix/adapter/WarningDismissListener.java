/*
 * Warning-dialog callback that keeps no state and does nothing when its positive button is
 * pressed.
 */
package com.valmerix.adapter;

import com.valmerix.commondialog.CommonDialog;

class WarningDismissListener implements CommonDialog.DialogCallback {

    WarningDismissListener(FollowMenuResponseResolver followResponseResolver) {
    }

    @Override
    public void onPositiveClick() {

    }

}
