/*
 * Reloads each local component view with the data item at the same position; zip stops at the
 * shorter list.
 */
package co.belrabex.hyperkyc.ui.form

import co.belrabex.hyperkyc.ui.form.FormFragment.DynamicList

internal class ReloadAllChildrenBlock(
    private val dynamicList: DynamicList,
) {
    suspend fun run() {
        dynamicList.apply {
            localCompList.zip(dataList).forEach {
                reloadComp(it.first, it.second)
            }
        }
    }
}
