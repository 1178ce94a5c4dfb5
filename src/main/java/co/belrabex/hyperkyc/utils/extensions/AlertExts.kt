package co.belrabex.hyperkyc.utils.extensions

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import co.belrabex.hyperkyc.R
import co.belrabex.hyperkyc.ui.DialogClickListener

/** An alert's button: the dialog closes, then the button's action runs. */
fun onDialogButtonClick(action: () -> Unit, dialog: DialogInterface, which: Int) {
    dialog.dismiss()
    action()
}

/** An alert with one button, which closes it and runs [action]. */
fun Context.showAlert(message: String, action: () -> Unit): AlertDialog =
    AlertDialog.Builder(this).setMessage(message).setCancelable(false).setPositiveButton(R.string.hk_ok, DialogClickListener(1, action)).show()
