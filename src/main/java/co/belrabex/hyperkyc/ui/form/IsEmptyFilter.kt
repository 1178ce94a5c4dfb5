/*
 * True only when the given list of Uris is empty.
 */
package co.belrabex.hyperkyc.ui.form

import android.net.Uri

internal object IsEmptyFilter : (List<Uri>) -> Boolean {
    override fun invoke(it: List<Uri>): Boolean = it.isEmpty()
}
