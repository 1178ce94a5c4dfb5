/*
 * Predicate matching component views whose component id equals the list's items-generator id; with
 * no generator, it compares against null.
 */
package co.belrabex.hyperkyc.ui.form

import android.view.View
import co.belrabex.hyperkyc.ui.form.FormFragment.CompView
import co.belrabex.hyperkyc.ui.form.FormFragment.DynamicList

internal class ItemGeneratorFilter(
    private val dynamicList: DynamicList,
) : (CompView<out View, out Any>) -> Boolean {

    override fun invoke(it: CompView<out View, out Any>) =
        it.component.id == dynamicList.component.itemsGenerator?.id

}
