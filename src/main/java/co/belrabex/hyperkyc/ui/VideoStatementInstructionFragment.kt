/*
 * Shows an instruction text read from the arguments under TEXT, with two buttons. Starting swaps
 * this fragment, in its own container, for VideoStatementV2Fragment and hands it the same
 * arguments bundle; going back ends the step with the "back" result through sendResult.
 */
package co.belrabex.hyperkyc.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import co.belrabex.hyperkyc.R
import co.belrabex.hyperkyc.ui.BaseFragment

/** Explains the video statement before it is recorded. */
class VideoStatementInstructionFragment : BaseFragment(R.layout.hk_fragment_video_statement_instruction) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing TEXT argument leaves the layout's own text in place.
        arguments?.getString(TEXT)?.let { view.findViewById<TextView>(R.id.tvInstruction)!!.text = it }
        view.findViewById<View>(R.id.btnPrimary)!!.setOnClickListener(FragmentViewClickListener(this, 0))
        view.findViewById<View>(R.id.btnSecondary)!!.setOnClickListener(FragmentNavigationClickListener(this, 1))
    }

    companion object {
        const val TEXT = "text"

        /** Start: the statement screen replaces this one. */
        @JvmStatic
        fun onPrimaryClick(fragment: VideoStatementInstructionFragment, view: View) {
            // fragment.id is the id of the container this fragment sits in, so the new screen
            // takes its place there. commitNow applies the swap at once. The shared bundle is
            // where the new screen reads its "statement" from.
            fragment.parentFragmentManager.beginTransaction().replace(fragment.id, VideoStatementV2Fragment().apply { arguments = fragment.arguments }).commitNow()
        }

        /** Back: the previous step. */
        @JvmStatic
        fun onSecondaryClick(fragment: VideoStatementInstructionFragment, view: View) {
            fragment.sendResult("back")
        }
    }
}
