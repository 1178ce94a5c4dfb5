package co.belrabex.hyperkyc.ui

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import app.bridge4.MessageDispatcher
import co.belrabex.hyperkyc.R
import co.belrabex.hyperkyc.ui.BaseFragment

/** Asks the user's consent to the session (text in the arguments). */
class SessionConsentFragment : BaseFragment(R.layout.hk_fragment_session_consent) {
    @Suppress("UNCHECKED_CAST")
    val permission = registerForActivityResult(ActivityResultContracts.RequestPermission(), MessageDispatcher(17, this) as ActivityResultCallback<Boolean>)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.getString(TEXT)?.let { view.findViewById<TextView>(R.id.tvConsent)!!.text = it }
        view.findViewById<View>(R.id.btnPrimary)!!.setOnClickListener(FragmentNavigationClickListener(this, 0))
        view.findViewById<View>(R.id.btnSecondary)!!.setOnClickListener(FragmentActionClickListener(this, 0))
    }

    companion object {
        const val TEXT = "text"

        /** Agree: the session's permission (the camera) is asked for. */
        @JvmStatic
        fun onPrimaryClick(fragment: SessionConsentFragment, view: View) {
            fragment.permission.launch(Manifest.permission.CAMERA)
        }

        /**
         * The answer to the session's permission request (the camera): granted, the consent is
         * given; refused or gone, it is refused.
         */
        @JvmStatic
        fun onConsentResult(fragment: SessionConsentFragment?, granted: Boolean?) {
            fragment?.sendResult(if (granted == true) "consent_given" else "consent_declined")
        }

        /** Decline: the consent is refused. */
        @JvmStatic
        fun onSecondaryClick(fragment: SessionConsentFragment, view: View) {
            fragment.sendResult("consent_declined")
        }
    }
}
