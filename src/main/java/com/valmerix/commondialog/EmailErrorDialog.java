package com.valmerix.commondialog;

import android.app.Activity;

/** Only a CommonDialog2, with nothing added, under the name its callers use. */
public class EmailErrorDialog extends CommonDialog2 {
    public EmailErrorDialog(Activity activity) {
        super(activity);
    }
}
