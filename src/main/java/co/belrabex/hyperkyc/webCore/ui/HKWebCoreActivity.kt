package co.belrabex.hyperkyc.webCore.ui

import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.belrabex.hyperkyc.R
import co.belrabex.hyperkyc.ui.BaseFragment
import co.belrabex.hyperkyc.ui.nfc.WebCoreNFCReaderFragment
import co.belrabex.hyperkyc.utils.WebViewPermissionHandler
import co.belrabex.hyperkyc.utils.extensions.showAlert
import org.json.JSONObject

/**
 * Hosts the web core (the page at EXTRA_URL). The page asks for camera or microphone permission
 * and for an NFC read (the native reader, whose response goes back to the page) through the
 * `HKNative` bridge, and its alerts show as native alerts; the app's going to the foreground or background is logged with
 * the session's analytics data (EXTRA_ANALYTICS); EXTRA_SECURE keeps the screen out of captures.
 */
class HKWebCoreActivity : AppCompatActivity() {
    class WebCoreVM : ViewModel() {
        var analyticsData: Map<String, Any>? = null
    }

    val viewModel: WebCoreVM by lazy {
        ViewModelProvider(ViewModelStoreProducer(this)(), DefaultViewModelFactoryProducer(this)())[WebCoreVM::class.java]
    }
    lateinit var webView: WebView
    lateinit var permissionHandler: WebViewPermissionHandler

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SecureFlagCallback(intent.getBooleanExtra(EXTRA_SECURE, false), this)(this)
        if (viewModel.analyticsData == null) {
            viewModel.analyticsData = intent.getSerializableExtra(EXTRA_ANALYTICS) as? HashMap<String, Any>
        }
        webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.webChromeClient = object : WebChromeClient() {
            override fun onJsAlert(view: WebView, url: String?, message: String?, result: JsResult): Boolean {
                showAlert(message.orEmpty()) { result.confirm() }
                return true
            }
        }
        permissionHandler = WebViewPermissionHandler(this, webView, intent.getBooleanExtra(EXTRA_SHOW_BRANDING, true))
        webView.addJavascriptInterface(object {
            @JavascriptInterface
            fun requestPermission(permission: String, permissionTextConfigJSON: String) = runOnUiThread {
                permissionHandler.setAndRequestPermission(permission, permissionTextConfigJSON)
            }

            @JavascriptInterface
            fun readNfc(text: String) = runOnUiThread {
                val reader = WebCoreNFCReaderFragment().apply { arguments = Bundle().apply { putString(WebCoreNFCReaderFragment.TEXT, text) } }
                supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, reader).commitNow()
            }
        }, "HKNative")
        supportFragmentManager.setFragmentResultListener(BaseFragment.RESULT_KEY, this) { _, response -> onNativeResponse(response) }
        setContentView(FrameLayout(this).apply { id = R.id.fragmentContainer; addView(webView) })
        intent.getStringExtra(EXTRA_URL)?.let { webView.loadUrl(it) }
    }

    /** A native screen's response: the screen closes, and the page gets it (`window.nativeResponseCallback(status, data)`). */
    fun onNativeResponse(response: Bundle) {
        supportFragmentManager.findFragmentById(R.id.fragmentContainer)?.let { supportFragmentManager.beginTransaction().remove(it).commitNow() }
        @Suppress("DEPRECATION")
        val data = JSONObject(response.keySet().filter { it != BaseFragment.STATUS }.associateWith { response.get(it) })
        webView.evaluateJavascript("window.nativeResponseCallback(${JSONObject.quote(response.getString(BaseFragment.STATUS))}, $data)", null)
    }

    override fun onStart() {
        super.onStart()
        AppForegroundCallback(viewModel.analyticsData)
    }

    override fun onStop() {
        AppBackgroundCallback(viewModel.analyticsData)
        super.onStop()
    }

    companion object {
        /**
         * An activity started for the page returned (app/story/DispatchingCallback's default
         * branch): a permission request still pending is asked again.
         */
        @JvmStatic
        fun onSettingsResult(activity: HKWebCoreActivity, result: ActivityResult?) {
            activity.permissionHandler.retryPendingPermissionRequest()
        }

        const val EXTRA_URL = "url"
        const val EXTRA_SECURE = "secure"
        const val EXTRA_ANALYTICS = "analytics"
        const val EXTRA_SHOW_BRANDING = "showBranding"
    }
}
