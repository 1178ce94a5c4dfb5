/*
 * Handles a click on a list row: it updates the list's value from the clicked row, then runs the
 * list's click handler if one is set.
 */
package co.belrabex.hyperkyc.ui.form

import co.belrabex.hyperkyc.ui.form.FormFragment.DynamicListV2
import co.belrabex.hyperkyc.ui.form.FormFragment.DynamicListV2.ItemVH

internal class ItemClick(
    private val holder: ItemVH,
    private val dynamicList: DynamicListV2,
) : (Any) -> Unit {
    override fun invoke(it: Any) {
        val idx = holder.adapterPosition
        // Any other selection mode leaves the value unchanged, but the handler below still runs.
        when (dynamicList.component.selectionMode) {
            "single" -> dynamicList.updateValue(dynamicList.dataList[idx])
            "multiple" -> {
                // A repeated click takes the item out again. A value that is not a list starts a new
                // list.
                val newValue: MutableList<Any?> = (
                        dynamicList.value as? MutableList<Any?>? ?: mutableListOf()
                        )
                // Example: a value of [a, b] and a click on c gives [a, b, c].
                if (!newValue.remove(dynamicList.dataList[idx]))
                    newValue.add(dynamicList.dataList[idx])
                dynamicList.updateValue(newValue)
            }
        }
        dynamicList.itemOnClickHandler
            ?.let { dynamicList.processHandler(it) }
    }
}
