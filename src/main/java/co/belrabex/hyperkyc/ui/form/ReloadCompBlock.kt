/*
 * Applies reload properties to one component view by passing them to its updateComponent. Because
 * run is a suspend function, it must be called from a coroutine.
 */
package co.belrabex.hyperkyc.ui.form

import android.view.View
import co.belrabex.hyperkyc.data.models.WorkflowModule
import co.belrabex.hyperkyc.ui.form.FormFragment.CompView

internal class ReloadCompBlock(
    private val compView: CompView<out View, out Any>,
    private val reloadProps: WorkflowModule.Properties.Section.Component.Handler.ReloadProperties,
) {
    suspend fun run() {
        compView.apply {
            updateComponent(reloadProps)
        }
    }
}
