package co.belrabex.hyperkyc.ui

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.Button
import android.widget.MediaController
import android.widget.TextView
import app.bridge4.MultiCaseRunnable
import app.kyc.ui.DispatchClickListener
import co.belrabex.hyperkyc.R
import co.belrabex.hyperkyc.databinding.HkFragmentVideoStatementV2Binding
import co.belrabex.hyperkyc.webCore.models.WebCoreNativeResponse

/** The video statement: the button starts the statement and a second press ends it. */
class VideoStatementV2Fragment : BaseFragment(R.layout.hk_fragment_video_statement_v2) {
    var startedAt = 0L
    val isRecording get() = startedAt != 0L

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = HkFragmentVideoStatementV2Binding.bind(view)
        binding.btnPrimary.setOnClickListener(FragmentActionClickListener(this, 1))
        binding.btnSecondary.setOnClickListener(FragmentResponseClickListener(0, this, WebCoreNativeResponse("back")))
        val controller = MediaController(view.context).apply { setAnchorView(view) }
        binding.tvStatement.setOnClickListener(DispatchClickListener(controller, binding, this, 3))
    }

    companion object {
        /** The longest statement: a recording still running then ends by itself. */
        const val MAX_DURATION_MS = 60_000L

        /** A tap on the recorded statement: its playback controls show or hide, and the statement's text shows. */
        @JvmStatic
        fun onStatementClick(controller: MediaController, binding: HkFragmentVideoStatementV2Binding, fragment: VideoStatementV2Fragment, view: View) {
            binding.tvStatement.text = fragment.arguments?.getString("statement")
            if (controller.isShowing) controller.hide() else controller.show()
        }

        /** The statement's time is up: a running recording ends as if its button were pressed. */
        @JvmStatic
        fun onStatementTimeUp(fragment: VideoStatementV2Fragment) {
            val button = fragment.view?.findViewById<View>(R.id.btnPrimary) ?: return
            if (fragment.isRecording) onViewClick(fragment, button)
        }

        @JvmStatic
        fun onViewClick(fragment: VideoStatementV2Fragment, view: View) {
            if (!fragment.isRecording) {
                fragment.startedAt = SystemClock.elapsedRealtime()
                view.postDelayed(MultiCaseRunnable(12, fragment), MAX_DURATION_MS)
                fragment.view?.findViewById<TextView>(R.id.tvStatement)?.text = fragment.arguments?.getString("statement")
                (view as? Button)?.text = fragment.getString(R.string.hk_submit)
            } else {
                val duration = SystemClock.elapsedRealtime() - fragment.startedAt
                fragment.startedAt = 0L
                fragment.sendResult("statement_recorded", mapOf("durationMs" to duration))
            }
        }
    }
}
