/*
 * Builds one cell of a dynamic list. It adds a grid cell at the index and creates the
 * items-generator component in that cell, then renders it along with any sub-components. Last, it
 * loads that index's data and attaches the click handler.
 */
package co.belrabex.hyperkyc.ui.form

import android.widget.LinearLayout
import co.belrabex.hyperkyc.ui.custom.DynamicListGridLayout
import co.belrabex.hyperkyc.ui.form.FormFragment.Container
import co.belrabex.hyperkyc.ui.form.FormFragment.DynamicList
import co.belrabex.hyperkyc.utils.extensions.Margin
import co.belrabex.hyperkyc.utils.extensions.dp

internal class AddCellBlock(
    private val fragment: FormFragment,
    private val dynamicList: DynamicList,
    private val index: Int,
    private val updatedDataList: List<Any>,
) {
    suspend fun run() {
        dynamicList.apply {
            val compView = (view as DynamicListGridLayout)
                .addCell(index)
            // The !! throws if the list has no items generator. The new view is recorded in both
            // the list's local components and the fragment's views.
            val compView2 = fragment.createComponent(compView, component.itemsGenerator!!)
                .apply {
                    localCompList.add(this)
                }
            fragment.compViews.add(compView2)
            val data = updatedDataList[index]
            // A render failure is swallowed, so the cell still receives its data and click
            // handler.
            runCatching {
                compView2.render(Margin(top = 6.dp, bottom = 6.dp))
            }
            if (compView2 is Container) {
                compView2.component.subComponents?.let {
                    fragment.createComponents(compView2.view as LinearLayout, it)
                        .also { l ->
                            fragment.renderAll(l, Margin(bottom = 12.dp))
                            compView2.childCompViews = l
                        }
                }
            }
            reloadComp(compView2, data)
            setItemGeneratorClickHandler(compView2, data)
        }
    }

}
