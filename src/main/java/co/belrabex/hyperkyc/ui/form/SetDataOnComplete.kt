/*
 * Completion callback that ignores the cause and stores the new data list, even after failure or
 * cancellation.
 */
package co.belrabex.hyperkyc.ui.form

import co.belrabex.hyperkyc.ui.form.FormFragment.DynamicList

internal class SetDataOnComplete(
    private val dynamicList: DynamicList,
    private val updatedDataList: List<Any>,
) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        dynamicList.dataList = updatedDataList
    }

}
