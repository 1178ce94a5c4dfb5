/*
 * Maps every view type to the same list-item layout resource.
 */
package co.belrabex.hyperkyc.ui.form

import co.belrabex.hyperkyc.R

internal object DynamicListV2LayoutSelector : (Int) -> Int {
    override fun invoke(viewType: Int) = R.layout.hk_rv_item_form_list
}
