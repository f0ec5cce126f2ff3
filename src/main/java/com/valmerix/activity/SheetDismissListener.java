/*
 * Click listener that closes the BottomSheetDialog given at construction, whichever view it is
 * attached to.
 */
package com.valmerix.activity;

import android.view.View;

public final class SheetDismissListener implements View.OnClickListener {
    public final com.google.android.material.bottomsheet.BottomSheetDialog sheet;

    public SheetDismissListener(com.google.android.material.bottomsheet.BottomSheetDialog sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View view) {
        sheet.dismiss();
    }
}
