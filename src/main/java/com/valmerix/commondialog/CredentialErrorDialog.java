package com.valmerix.commondialog;

import android.app.Activity;

/** Only a CommonDialog, with nothing added, under the name its callers use. */
public class CredentialErrorDialog extends CommonDialog {
    public CredentialErrorDialog(Activity activity) {
        super(activity);
    }
}
