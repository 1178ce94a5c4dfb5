package co.belrabex.hyperkyc.utils.extensions

import android.content.DialogInterface

/** An alert's button: the dialog closes, then the button's action runs. */
fun onDialogButtonClick(action: () -> Unit, dialog: DialogInterface, which: Int) {
    dialog.dismiss()
    action()
}
