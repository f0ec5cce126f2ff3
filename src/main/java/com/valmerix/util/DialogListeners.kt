package com.valmerix.util

import android.content.DialogInterface

// Small dialog listeners that CommonUtil hands to its dialogs: each only closes its dialog, or
// does nothing more when the dialog is already closing.

/** Runs when a dialog closes; there is nothing to clean up. */
class DismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {}
}

/** A Cancel button: closes the dialog. */
class CancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}

/** An OK button: closes the dialog. */
class DialogDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}
