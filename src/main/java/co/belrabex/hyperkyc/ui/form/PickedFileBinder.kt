/*
 * Binds a PickedFile by casting the holder to FormFilesReviewFragment.PickedFileReviewVH, so any
 * other holder type throws ClassCastException.
 */
package co.belrabex.hyperkyc.ui.form

import androidx.recyclerview.widget.RecyclerView
import co.belrabex.hyperkyc.ui.form.models.PickedFile

internal object PickedFileBinder : (RecyclerView.ViewHolder, PickedFile) -> Unit {
    override fun invoke(h: RecyclerView.ViewHolder, item: PickedFile) {
        (h as FormFilesReviewFragment.PickedFileReviewVH).bind(item)
    }
}
