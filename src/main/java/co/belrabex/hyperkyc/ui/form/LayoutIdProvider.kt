/*
 * Returns the hk_rv_item_form_file_review layout for every view type, so viewType is never read.
 */
package co.belrabex.hyperkyc.ui.form

import co.belrabex.hyperkyc.R

internal object LayoutIdProvider : (Int) -> Int {
    override fun invoke(viewType: Int): Int {
        return R.layout.hk_rv_item_form_file_review
    }
}
