/*
 * Binds an item to its view holder with a fresh ItemClick tied to that holder and list.
 */
package co.belrabex.hyperkyc.ui.form

import co.belrabex.hyperkyc.ui.form.FormFragment.DynamicListV2
import co.belrabex.hyperkyc.ui.form.FormFragment.DynamicListV2.ItemVH

internal class BindItem(
    private val dynamicList: DynamicListV2,
) : (ItemVH, Any) -> Unit {

    override fun invoke(h: ItemVH, item: Any) {
        h.bind(item, ItemClick(h, dynamicList))
    }
}
