/*
 * Shows the web core's NFC reading screen with three buttons, whose listeners get this fragment
 * and lead to the companion's handlers. Retry only counts attempts and rewrites the status line.
 * Back and cancel each wrap a fixed code in a WebCoreNativeResponse and pass it to
 * onNativeResponseClick.
 */
package co.belrabex.hyperkyc.ui.nfc

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.story.ClickHandler
import co.belrabex.hyperkyc.R
import co.belrabex.hyperkyc.ui.BaseFragment
import co.belrabex.hyperkyc.ui.FragmentViewClickListener
import co.belrabex.hyperkyc.ui.MediaPlayerClickListener
import co.belrabex.hyperkyc.webCore.models.WebCoreNativeResponse

/** The web core's NFC reader: waits for the document's chip. */
class WebCoreNFCReaderFragment : BaseFragment(R.layout.hk_fragment_webcore_nfc_reader) {
    /**
     * Number of retries so far. The first scan is not counted, so after one retry the label reads
     * attempt 2. The count lives only on this instance, so a recreated fragment starts again at 0.
     */
    var attempts = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // An optional status text from the arguments replaces the layout's text, and a retry later
        // overwrites it.
        arguments?.getString(TEXT)?.let { view.findViewById<TextView>(R.id.tvStatus)!!.text = it }
        view.findViewById<View>(R.id.btnPrimary)!!.setOnClickListener(FragmentViewClickListener(this, 3))
        view.findViewById<View>(R.id.btnSecondary)!!.setOnClickListener(MediaPlayerClickListener(1, this))
        view.findViewById<View>(R.id.btnTertiary)!!.setOnClickListener(ClickHandler(8, this))
    }

    companion object {
        const val TEXT = "text"

        /** Retry: the read starts over. */
        @JvmStatic
        fun onPrimaryClick(fragment: WebCoreNFCReaderFragment, view: View) {
            // The count goes up even when the view is gone, in which case the label update below
            // does nothing.
            fragment.attempts++
            fragment.view?.findViewById<TextView>(R.id.tvStatus)?.text = "Scanning (attempt ${fragment.attempts + 1})"
        }

        /** Back: the web core gets the back response. */
        @JvmStatic
        fun onBackClick(fragment: WebCoreNFCReaderFragment, view: View) {
            onNativeResponseClick(fragment, WebCoreNativeResponse("back"), view)
        }

        /** Cancel: the web core gets the cancelled response. */
        @JvmStatic
        fun onSecondaryClick(fragment: WebCoreNFCReaderFragment, view: View) {
            onNativeResponseClick(fragment, WebCoreNativeResponse("nfc_cancelled"), view)
        }
    }
}
