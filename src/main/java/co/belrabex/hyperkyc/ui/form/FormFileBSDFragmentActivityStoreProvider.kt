/*
 * Hands a fragment its host activity's ViewModelStore, so ViewModels kept there live at activity
 * scope.
 */
package co.belrabex.hyperkyc.ui.form

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class FormFileBSDFragmentActivityStoreProvider(private val fragment: Fragment) :
    Function0<ViewModelStore> {

    /**
     * Throws if invoked while the fragment is detached.
     */
    override operator fun invoke() = fragment.requireActivity().viewModelStore
}
