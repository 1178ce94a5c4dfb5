/*
 * Adds one cell per entry of the new data list, each in its own coroutine on the given scope using
 * the Main dispatcher.
 */
package co.belrabex.hyperkyc.ui.form

import co.belrabex.hyperkyc.ui.form.FormFragment.DynamicList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AddCellsBlock(
    private val updatedDataList: List<Any>,
    private val fragment: FormFragment,
    private val dynamicList: DynamicList,
) {
    suspend fun run(scope: CoroutineScope) {
        dynamicList.apply {
            // With more than six entries, each launch is joined before the next, so cells are
            // added in order. With six or fewer, all launches start without waiting, so run may
            // return before they finish.
            updatedDataList.indices.forEach { index ->
                scope.launch(Dispatchers.Main) {
                    AddCellBlock(
                        fragment = fragment,
                        dynamicList = this@apply,
                        index = index,
                        updatedDataList = updatedDataList
                    ).run()
                }.apply {
                    // Long lists are added one cell at a time
                    if (updatedDataList.size > 6) join()
                }
            }
        }
    }
}
