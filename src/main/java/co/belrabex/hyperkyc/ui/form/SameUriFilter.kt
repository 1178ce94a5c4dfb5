/*
 * True for picked files whose Uri equals this file's Uri, null included.
 */
package co.belrabex.hyperkyc.ui.form

import co.belrabex.hyperkyc.ui.form.models.PickedFile

internal class SameUriFilter(
    private val pickedFile: PickedFile,
) : (PickedFile) -> Boolean {
    override fun invoke(it: PickedFile): Boolean = it.uri == pickedFile.uri
}
