/*
 * Zero-argument action that passes one cell's data, possibly null, to the dynamic list's
 * component-value update handler.
 */
package co.belrabex.hyperkyc.ui.form

import co.belrabex.hyperkyc.ui.form.FormFragment.DynamicList

internal class UpdateComponentValueAction(
    private val dynamicList: DynamicList,
    private val cellData: Any?,
) : () -> Unit {
    override fun invoke() {
        dynamicList.setItemGeneratorClickHandlerUpdateComponentValue(cellData)
    }
}
