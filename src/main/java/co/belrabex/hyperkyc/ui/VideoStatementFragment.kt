package co.belrabex.hyperkyc.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import co.belrabex.hyperkyc.R

/** The first video statement screen: the statement shows, and its button ends the screen as recorded. */
class VideoStatementFragment : BaseFragment(R.layout.hk_fragment_video_statement_v2) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tvStatement)!!.text = arguments?.getString("statement")
        view.findViewById<View>(R.id.btnPrimary)!!.setOnClickListener { i(this, it) }
        view.findViewById<View>(R.id.btnSecondary)!!.setOnClickListener { sendResult("back") }
    }

    companion object {
        /** Record: the statement is taken as read. */
        @JvmStatic
        fun i(fragment: VideoStatementFragment, view: View) = fragment.sendResult("statement_recorded")
    }
}
