package co.belrabex.hyperkyc.utils

/** The permission sheet's outcome: its button was pressed, or it was cancelled. */
interface PermDialogCallback {
    fun onActionClick()
    fun onCancel()
}
