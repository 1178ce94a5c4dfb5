package pigeonutils

import pigeon.ChannelErrors
import webview.CallbackResult

/** [ChannelErrors] under the names the webview branches of pigeon.dispatch.PigeonDispatcher use. */
object PigeonUtils {
    @JvmStatic
    fun createConnectionError(channelName: String?): CallbackResult = ChannelErrors.createConnectionError(channelName)

    @JvmStatic
    fun wrapError(exception: Throwable): List<Any?> = ChannelErrors.wrapError(exception)
}
