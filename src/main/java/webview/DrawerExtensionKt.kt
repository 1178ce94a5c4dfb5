package webview

import android.webkit.WebResourceRequest
import android.webkit.WebView

/** Holds the webview plugin's WebViewClient whose url-loading answer Dart sets. */
object DrawerExtensionKt {
    /**
     * A WebViewClient whose shouldOverrideUrlLoading answers [enabled] at once, the value Dart sets
     * (MessageDispatcher kind 13); its other events go to Dart as [WebViewClientBridge.CallbackHolder]'s do.
     */
    open class Level(bridge: WebViewClientBridge) : WebViewClientBridge.CallbackHolder(bridge) {
        @JvmField var enabled = false

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean = enabled

        @Deprecated("Deprecated in Android")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = enabled
    }
}
