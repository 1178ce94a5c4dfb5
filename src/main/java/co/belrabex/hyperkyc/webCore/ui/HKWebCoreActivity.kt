package co.belrabex.hyperkyc.webCore.ui

import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.belrabex.hyperkyc.utils.WebViewPermissionHandler

/**
 * Hosts the web core (the page at EXTRA_URL). The page asks for camera or microphone permission
 * through the `HKNative` bridge; the app's going to the foreground or background is logged with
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
        permissionHandler = WebViewPermissionHandler(this, webView, intent.getBooleanExtra(EXTRA_SHOW_BRANDING, true))
        webView.addJavascriptInterface(object {
            @JavascriptInterface
            fun requestPermission(permission: String, permissionTextConfigJSON: String) = runOnUiThread {
                permissionHandler.setAndRequestPermission(permission, permissionTextConfigJSON)
            }
        }, "HKNative")
        setContentView(webView)
        intent.getStringExtra(EXTRA_URL)?.let { webView.loadUrl(it) }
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
        fun t(activity: HKWebCoreActivity, result: ActivityResult?) {
            activity.permissionHandler.retryPendingPermissionRequest()
        }

        const val EXTRA_URL = "url"
        const val EXTRA_SECURE = "secure"
        const val EXTRA_ANALYTICS = "analytics"
        const val EXTRA_SHOW_BRANDING = "showBranding"
    }
}
