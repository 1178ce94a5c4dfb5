package co.belrabex.hyperkyc.ui.nfc

import android.os.Bundle
import android.view.View
import android.widget.TextView
import co.belrabex.hyperkyc.R
import co.belrabex.hyperkyc.ui.BaseFragment
import co.belrabex.hyperkyc.ui.FragmentActionClickListener
import co.belrabex.hyperkyc.ui.ReviewActionClickListener

/** Explains how to hold the document to the phone for the NFC read. */
class NFCReaderInstructionFragment : BaseFragment(R.layout.hk_fragment_nfc_reader_instruction) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.getString(TEXT)?.let { view.findViewById<TextView>(R.id.tvInstruction)!!.text = it }
        view.findViewById<View>(R.id.btnPrimary)!!.setOnClickListener(ReviewActionClickListener(2, this))
        view.findViewById<View>(R.id.btnSecondary)!!.setOnClickListener(FragmentActionClickListener(this, 3))
    }

    companion object {
        const val TEXT = "text"

        /** Start: the NFC reader screen replaces this one. */
        @JvmStatic
        fun onPrimaryClick(fragment: NFCReaderInstructionFragment, view: View) {
            fragment.parentFragmentManager.beginTransaction().replace(fragment.id, NFCReaderFragment()).commitNow()
        }

        /** Skip: the NFC step is skipped. */
        @JvmStatic
        fun onSecondaryClick(fragment: NFCReaderInstructionFragment, view: View) {
            fragment.sendResult("nfc_skipped")
        }
    }
}
