package co.belrabex.hyperkyc.ui.nfc

import android.os.Bundle
import android.view.View
import app.story.ClickHandler
import co.belrabex.hyperkyc.R
import co.belrabex.hyperkyc.ui.BaseFragment
import co.belrabex.hyperkyc.ui.FragmentViewClickListener

/** Waits for the document's NFC chip; the button cancels the read. */
class NFCReaderFragment : BaseFragment(R.layout.hk_fragment_nfc_reader) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.btnPrimary)!!.setOnClickListener(FragmentViewClickListener(this, 2))
        view.findViewById<View>(R.id.btnSecondary)!!.setOnClickListener(ClickHandler(7, this))
    }

    companion object {
        /** Back: the reader ends without a read. */
        @JvmStatic
        fun onBackClick(fragment: NFCReaderFragment, view: View) = fragment.sendResult("back")

        @JvmStatic
        fun onViewClick(fragment: NFCReaderFragment, view: View) = fragment.sendResult("nfc_cancelled")
    }
}
