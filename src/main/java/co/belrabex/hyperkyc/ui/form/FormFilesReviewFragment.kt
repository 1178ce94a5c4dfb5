package co.belrabex.hyperkyc.ui.form

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.belrabex.hyperkyc.R
import co.belrabex.hyperkyc.databinding.HkFragmentFormFilesReviewBinding
import co.belrabex.hyperkyc.ui.BaseFragment
import co.belrabex.hyperkyc.ui.FragmentNavigationClickListener
import co.belrabex.hyperkyc.ui.FragmentViewClickListener
import co.belrabex.hyperkyc.ui.custom.SimpleRvAdapter
import co.belrabex.hyperkyc.ui.form.models.PickedFile

/** The files picked in a form (a child of the FormFragment), each with its copy state. */
class FormFilesReviewFragment : BaseFragment(R.layout.hk_fragment_form_files_review) {

    /** The position shown after each change of the list. */
    var pos = 0
    val adapter = SimpleRvAdapter(LayoutIdProvider, { v, type -> PickedFileReviewVH(v, type) }, PickedFileBinder,
        PickedFileItemsSame, PickedFileContentsSame, PickedFileViewType)

    private val form get() = requireParentFragment() as FormFragment

    /** What the form and this sheet share, kept by the activity: the files picked. */
    val formVM: FormFragment.FormVM by lazy {
        ViewModelProvider(FormFileBSDFragmentActivityStoreProvider(this)(), FormFileBSDFragmentActivityFactoryProvider(this)())[FormFragment.FormVM::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = HkFragmentFormFilesReviewBinding.bind(view)
        binding.rvFiles.layoutManager = LinearLayoutManager(view.context)
        binding.rvFiles.adapter = adapter
        val onChanged = ScrollToPosOnFilesChanged(binding, this)
        formVM.pickedFiles.observe(viewLifecycleOwner) { adapter.submit(it, onChanged) }
        binding.btnPrimary.setOnClickListener(FragmentNavigationClickListener(this, 2))
        binding.btnSecondary.setOnClickListener(FragmentViewClickListener(this, 1))
    }

    class PickedFileReviewVH(view: View, val viewType: Int) : RecyclerView.ViewHolder(view) {
        private val name = view.findViewById<TextView>(R.id.tvFileName)!!
        private val status = view.findViewById<TextView>(R.id.tvFileStatus)!!

        fun bind(file: PickedFile) {
            // The first file (view type 10) stands out as the latest pick's list head.
            name.setTypeface(null, if (viewType == 10) Typeface.BOLD else Typeface.NORMAL)
            name.text = file.name
            status.text = when (val state = file.state) {
                PickedFile.State.Loading -> "Loading"
                PickedFile.State.Success -> "Ready"
                is PickedFile.State.Error -> state.message ?: "Error"
            }
        }
    }

    companion object {
        /** Done: the ready files' local paths become the form's "files" value and the review closes. */
        @JvmStatic
        fun onPrimaryClick(fragment: FormFilesReviewFragment, view: View) {
            val form = fragment.form
            form.variables["files"] = fragment.formVM.pickedFiles.value.orEmpty()
                .filter { it.state == PickedFile.State.Success }.mapNotNull { it.localPath }
            form.childFragmentManager.beginTransaction().remove(fragment).commitNow()
        }

        /** Add more: the form's file picker opens again. */
        @JvmStatic
        fun onSecondaryClick(fragment: FormFilesReviewFragment, view: View) {
            fragment.form.launchFilePicker()
        }
    }
}
