/*
 * Wraps the reload-all-children block in the onDefault extension, so reloading every cell runs
 * through it.
 */
package co.belrabex.hyperkyc.ui.form

import co.belrabex.hyperkyc.ui.form.FormFragment.DynamicList
import co.belrabex.hyperkyc.utils.extensions.onDefault

internal class ReloadAllChildrenTask(
    private val dynamicList: DynamicList,
) {
    suspend fun run() {
        onDefault {
            ReloadAllChildrenBlock(dynamicList).run()
        }
    }
}
