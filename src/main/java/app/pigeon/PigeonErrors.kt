package app.pigeon

import pigeon.ChannelErrors
import webview.CallbackResult

/** The webview plugin's pigeon helpers ([ChannelErrors]) under the name the bridge2 replies use. */
object PigeonErrors {
    @JvmStatic
    fun connectionError(channelName: String?): CallbackResult = ChannelErrors.createConnectionError(channelName)
}
