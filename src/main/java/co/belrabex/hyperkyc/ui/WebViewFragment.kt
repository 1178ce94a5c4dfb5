/*
 * Loads the URL from the arguments into a WebView with JavaScript enabled. A main-frame load error
 * shows an error view; retry hides that view and reloads, and close ends the screen with "closed".
 * Each JavaScript alert becomes an AlertDialog built by showAlert, which confirms the page's
 * JsResult when the dialog's button was used and cancels it when the dialog closes any other way.
 * The binding is also stored in a field once the view exists.
 */
package co.belrabex.hyperkyc.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import co.belrabex.hyperkyc.R
import co.belrabex.hyperkyc.databinding.HkFragmentWebviewBinding

/** Shows the web page given in the arguments (URL); its alerts become native dialogs. */
class WebViewFragment : BaseFragment(R.layout.hk_fragment_webview) {
    /**
     * Null until onViewCreated runs; after that it holds the views bound there.
     */
    var binding: HkFragmentWebviewBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = HkFragmentWebviewBinding.bind(view).also { binding = it }
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // Only a failure of the page itself shows the error view; a failing image or
                // script inside the page leaves it hidden.
                if (request.isForMainFrame) binding.llError.visibility = View.VISIBLE
            }
        }
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onJsAlert(view: WebView, url: String?, message: String?, result: JsResult): Boolean {
                showAlert(message.orEmpty(), { result.confirm() }, { result.cancel() })
                // Returning true tells the WebView that the alert is handled here, so it shows no
                // dialog of its own and waits for the JsResult to be confirmed or cancelled.
                return true
            }
        }
        binding.btnRetry.setOnClickListener(FragmentBindingClickListener(this, binding, 1))
        binding.btnClose.setOnClickListener(FragmentActionClickListener(this, 2))
        // The page loads on each view creation; with no URL argument the WebView stays blank.
        arguments?.getString(URL)?.let { binding.webView.loadUrl(it) }
    }

    /** An alert with one button: the button runs [onButton], closing it otherwise runs [onDismissed]. */
    fun showAlert(message: String, onButton: () -> Unit, onDismissed: () -> Unit): AlertDialog {
        // The dismiss listener runs on every close, a button press included, so this flag stops it
        // from also calling onDismissed after the button's action has run.
        var answered = false
        val button: () -> Unit = { answered = true; onButton() }
        return AlertDialog.Builder(requireContext())
            .setMessage(message)
            .setPositiveButton(R.string.hk_ok, DialogClickListener(0, button))
            .setOnDismissListener(DismissListener { if (!answered) onDismissed() })
            .show()
    }

    companion object {
        const val URL = "url"

        @JvmStatic
        fun newInstance(url: String) = WebViewFragment().apply { arguments = Bundle().apply { putString(URL, url) } }

        @JvmStatic
        fun onDialogButtonClick(action: () -> Unit, dialog: DialogInterface, which: Int) {
            // The action runs before dismiss, so any flag it sets is already set when the dismiss
            // listener checks it.
            action()
            dialog.dismiss()
        }

        @JvmStatic
        fun onDialogDismiss(action: () -> Unit, dialog: DialogInterface) = action()

        /** Close: the screen ends with the "closed" status. */
        @JvmStatic
        fun onViewClick(fragment: WebViewFragment, view: View) = fragment.sendResult("closed")

        /** Retry: the error view hides and the page loads again. */
        @JvmStatic
        fun onBindingClick(fragment: WebViewFragment, binding: HkFragmentWebviewBinding, view: View) {
            // Hiding the error view first lets a reload that fails again show it anew through
            // onReceivedError.
            binding.llError.visibility = View.GONE
            binding.webView.reload()
        }
    }
}
