/*
 * Sets an Error state with the error's message, else one naming the file or Uri.
 */
package co.belrabex.hyperkyc.ui.form

import co.belrabex.hyperkyc.ui.form.models.PickedFile

internal fun markError(pickedFile: PickedFile, error: Throwable) {
    val msg = error.message
        ?: pickedFile.uri?.let { uri -> "Error loading file: ${pickedFile.name ?: uri}" }
    pickedFile.state = PickedFile.State.Error(msg)
}
