package co.belrabex.hyperkyc.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import co.belrabex.hyperkyc.R
import co.belrabex.hyperkyc.ui.BaseFragment

/** Shows the session for the user to review before it is submitted. */
class SessionReviewFragment : BaseFragment(R.layout.hk_fragment_session_review) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.getString(TEXT)?.let { view.findViewById<TextView>(R.id.tvReview)!!.text = it }
        view.findViewById<View>(R.id.btnPrimary)!!.setOnClickListener(MediaPlayerClickListener(0, this))
        view.findViewById<View>(R.id.btnSecondary)!!.setOnClickListener(ReviewActionClickListener(0, this))
    }

    companion object {
        const val TEXT = "text"

        /** Submit: the session is accepted. */
        @JvmStatic
        fun onPrimaryClick(fragment: SessionReviewFragment, view: View) {
            fragment.sendResult("review_submitted")
        }

        /** Retake: the session is done again. */
        @JvmStatic
        fun onSecondaryClick(fragment: SessionReviewFragment, view: View) {
            fragment.sendResult("review_retake")
        }
    }
}
