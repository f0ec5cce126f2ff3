/*
 * Dialog callback that does nothing on the positive click.
 */
package com.valmerix.activity;

public final class OkDismissListener implements com.valmerix.commondialog.CommonDialog.DialogCallback {
    @Override
    public final void onPositiveClick() {
    }
}
