/*
 * Treats two PickedFile values as having the same contents when their uri fields are equal,
 * ignoring all other fields.
 */
package co.belrabex.hyperkyc.ui.form

import co.belrabex.hyperkyc.ui.form.models.PickedFile

internal object PickedFileContentsSame : (PickedFile, PickedFile) -> Boolean {
    override fun invoke(old: PickedFile, new: PickedFile): Boolean {
        return old.uri == new.uri
    }
}
