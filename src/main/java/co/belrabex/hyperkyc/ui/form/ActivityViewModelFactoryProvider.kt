/*
 * Supplies a ViewModelProvider.Factory on each invoke by passing the held fragment and a string
 * naming the activity factory expression to MultiTagHandler.getViewModelFactory.
 */
package co.belrabex.hyperkyc.ui.form

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.bridge2.MultiTagHandler

class ActivityViewModelFactoryProvider constructor(
    private val thisActivityViewModels: Fragment,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return MultiTagHandler.getViewModelFactory(thisActivityViewModels, "requireActivity().defaultViewModelProviderFactory")
    }
}
