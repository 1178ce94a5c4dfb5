/*
 * Builds and shows a bottom sheet explaining a permission, with texts taken from an optional
 * config or from string resources, and reports the outcome to a PermDialogCallback. The sheet is
 * kept in dialog so the companion's click handler, reached through the button's listener, can
 * close it before calling onActionClick. Closing the sheet by back or an outside touch goes to
 * onCancel instead.
 */
package co.belrabex.hyperkyc.utils

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView
import co.belrabex.hyperkyc.R
import co.belrabex.hyperkyc.ui.DocumentPickerClickListener
import com.google.android.material.bottomsheet.BottomSheetDialog

/** Explains a refused permission in a bottom sheet whose button lets the user grant it. */
class PermissionHandler {
    /**
     * The sheet shown last. It is null before the first show and after the button closes it.
     */
    var dialog: BottomSheetDialog? = null

    /** [textConfig] may override "title", "desc" and "button". */
    fun showPermissionBS(
        permission: String,
        textConfig: Map<String, String>?,
        activity: Activity,
        callback: PermDialogCallback,
        showBranding: Boolean,
    ) {
        val sheet = BottomSheetDialog(activity)
        val view = activity.layoutInflater.inflate(R.layout.hk_bs_permission, null)
        // Any permission other than RECORD_AUDIO is called camera in the default description.
        val what = if (permission == Manifest.permission.RECORD_AUDIO) "microphone" else "camera"
        view.findViewById<TextView>(R.id.tvTitle)!!.text = textConfig?.get("title") ?: activity.getString(R.string.hk_permission_title)
        // A config desc replaces the whole text, including the bracketed name.
        view.findViewById<TextView>(R.id.tvDesc)!!.text = textConfig?.get("desc") ?: "${activity.getString(R.string.hk_permission_desc)} ($what)"
        view.findViewById<View>(R.id.tvBranding)!!.visibility = if (showBranding) View.VISIBLE else View.GONE
        view.findViewById<Button>(R.id.btnAllow)!!.apply {
            text = textConfig?.get("button") ?: activity.getString(R.string.hk_permission_allow)
            setOnClickListener(DocumentPickerClickListener(1, this@PermissionHandler, callback))
        }
        sheet.setContentView(view)
        sheet.setOnCancelListener { callback.onCancel() }
        dialog = sheet
        sheet.show()
    }

    companion object {
        /** The sheet's button: the sheet closes (without counting as cancelled) and the action runs. */
        @JvmStatic
        fun onPermissionDialogClick(handler: PermissionHandler, callback: PermDialogCallback, view: View) {
            // Unlike cancel, dismiss does not fire the cancel listener set above, so a button
            // press never reaches onCancel.
            handler.dialog?.dismiss()
            handler.dialog = null
            callback.onActionClick()
        }
    }
}
