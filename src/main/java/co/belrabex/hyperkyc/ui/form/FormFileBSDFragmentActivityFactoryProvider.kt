/*
 * Hands a fragment its host activity's default ViewModel factory when invoked, rather than when
 * constructed.
 */
package co.belrabex.hyperkyc.ui.form

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class FormFileBSDFragmentActivityFactoryProvider(private val fragment: Fragment) :
    Function0<ViewModelProvider.Factory> {

    /**
     * Throws if invoked before the fragment is attached to an activity.
     */
    override operator fun invoke() = fragment.requireActivity().defaultViewModelProviderFactory
}
