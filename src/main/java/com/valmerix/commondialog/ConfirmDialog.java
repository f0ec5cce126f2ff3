package com.valmerix.commondialog;

import android.app.Activity;

/** Only a CommonDialog2, with nothing added, under the name its callers use. */
public class ConfirmDialog extends CommonDialog2 {
    public ConfirmDialog(Activity activity) {
        super(activity);
    }
}
