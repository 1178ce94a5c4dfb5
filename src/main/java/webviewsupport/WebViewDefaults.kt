package webviewsupport

import pigeon.ChannelErrors
import webview.CallbackResult

/** The webview plugin's pigeon helpers ([ChannelErrors]) under the name the bridge4 host handlers and replies use. */
object WebViewDefaults {
    @JvmStatic
    fun wrapError(exception: Throwable): List<Any?> = ChannelErrors.wrapError(exception)

    @JvmStatic
    fun connectionError(channelName: String?): CallbackResult = ChannelErrors.createConnectionError(channelName)
}
