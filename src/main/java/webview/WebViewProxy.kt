package webview

import android.content.Context
import android.view.View
import android.webkit.WebView
import io.flutter.plugin.platform.PlatformView

/** The webview plugin's WebView proxy API; [PlatformWebView] is the WebView that Flutter shows as a platform view. */
open class WebViewProxy(@JvmField val registrar: StoryPresets) {
    open class PlatformWebView(context: Context) : WebView(context), PlatformView {
        override fun getView(): View = this

        override fun dispose() {}
    }
}
