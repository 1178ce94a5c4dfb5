/*
 * Supplies a ViewModelStore on each invoke by passing the held fragment and a string naming the
 * activity store expression to ConfigHelper.getViewModelStore2.
 */
package co.belrabex.hyperkyc.ui.form

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import app.config.ConfigHelper

class ActivityViewModelStoreProvider(
    private val thisActivityViewModels: Fragment,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ConfigHelper.getViewModelStore2(thisActivityViewModels, "requireActivity().viewModelStore")
    }
}
