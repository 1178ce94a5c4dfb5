/*
 * Sets the picked file's state to Success, replacing any earlier one.
 */
package co.belrabex.hyperkyc.ui.form

import co.belrabex.hyperkyc.ui.form.models.PickedFile

internal fun markSuccess(pickedFile: PickedFile) {
    pickedFile.state = PickedFile.State.Success
}
