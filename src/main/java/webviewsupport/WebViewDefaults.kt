package webviewsupport

import pigeon.ChannelErrors

/** The webview plugin's error reply ([ChannelErrors.wrapError]) under the name the bridge4 host handlers use. */
object WebViewDefaults {
    @JvmStatic
    fun wrapError(exception: Throwable): List<Any?> = ChannelErrors.wrapError(exception)
}
