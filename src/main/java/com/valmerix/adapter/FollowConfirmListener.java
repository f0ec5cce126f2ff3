/*
 * Dialog callback for the follow warning; its constructor argument is ignored and its positive
 * click does nothing.
 */
package com.valmerix.adapter;

import com.valmerix.commondialog.CommonDialog;

class FollowConfirmListener implements CommonDialog.DialogCallback {

    FollowConfirmListener(FollowResponseResolver followResponseResolver) {
    }

    @Override
    public void onPositiveClick() {
        // do nothing
    }
}
