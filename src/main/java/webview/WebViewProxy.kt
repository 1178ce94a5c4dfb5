package webview

import android.content.Context
import android.view.View
import android.webkit.DownloadListener
import android.webkit.WebView
import app.story.ChannelHandler
import app.story.SwitchedHandler
import io.flutter.plugin.platform.PlatformView

/**
 * The webview plugin's WebView proxy API; [PlatformWebView] is the WebView that Flutter shows as a
 * platform view, whose scrolling goes to Dart (WebView.onScrollChanged, the reply read by
 * SwitchedHandler's last branch). [Downloads] is the DownloadListener that Dart makes: a download
 * the page starts goes to Dart (DownloadListener.onDownloadStart, read by ChannelHandler 7).
 */
open class WebViewProxy(@JvmField val registrar: StoryPresets) {
    open class PlatformWebView(context: Context, @JvmField val api: WebViewProxy) : WebView(context), PlatformView {
        override fun getView(): View = this

        override fun dispose() {}

        override fun onScrollChanged(left: Int, top: Int, oldLeft: Int, oldTop: Int) {
            super.onScrollChanged(left, top, oldLeft, oldTop)
            api.registrar.enqueue {
                api.registrar.call("WebView.onScrollChanged", listOf(this, left.toLong(), top.toLong(), oldLeft.toLong(), oldTop.toLong()), SwitchedHandler(9))
            }
        }
    }

    class Downloads(@JvmField val api: WebViewProxy) : DownloadListener {
        override fun onDownloadStart(url: String, userAgent: String, contentDisposition: String, mimetype: String, contentLength: Long) {
            api.registrar.call("DownloadListener.onDownloadStart", listOf(this, url, userAgent, contentDisposition, mimetype, contentLength), ChannelHandler(7))
        }
    }
}
