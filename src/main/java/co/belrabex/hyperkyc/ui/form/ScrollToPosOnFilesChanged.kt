/*
 * On each files-list update, scrolls rvFiles to the fragment's pos, read at call time, and never
 * uses the list itself.
 */
package co.belrabex.hyperkyc.ui.form

import co.belrabex.hyperkyc.databinding.HkFragmentFormFilesReviewBinding
import co.belrabex.hyperkyc.ui.form.models.PickedFile

internal class ScrollToPosOnFilesChanged(
    private val binding: HkFragmentFormFilesReviewBinding,
    private val fragment: FormFilesReviewFragment
) : (List<PickedFile>) -> Unit {
    override fun invoke(it: List<PickedFile>) {
        binding.rvFiles.scrollToPosition(fragment.pos)
    }
}
