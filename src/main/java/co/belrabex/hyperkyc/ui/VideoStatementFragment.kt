package co.belrabex.hyperkyc.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.story.ClickHandler
import co.belrabex.hyperkyc.R
import co.belrabex.hyperkyc.webCore.models.WebCoreNativeResponse

/** The first video statement screen: the statement shows, and its button ends the screen as recorded. */
class VideoStatementFragment : BaseFragment(R.layout.hk_fragment_video_statement_v2) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tvStatement)!!.text = arguments?.getString("statement")
        view.findViewById<View>(R.id.btnPrimary)!!.setOnClickListener(ClickHandler(4, this))
        view.findViewById<View>(R.id.btnSecondary)!!.setOnClickListener(FragmentResponseClickListener(0, this, WebCoreNativeResponse("back")))
    }

    companion object {
        /** Record: the statement is taken as read. */
        @JvmStatic
        fun onRecordClick(fragment: VideoStatementFragment, view: View) = fragment.sendResult("statement_recorded")
    }
}
