package pigeon

import android.util.Log
import webview.CallbackResult
import webview.ChannelError

/**
 * The pigeon helpers of the webview plugin's channels: the error a call gets when Dart's end of a
 * channel is not there, and the reply list a failed host call sends back.
 */
object ChannelErrors {
    @JvmStatic
    fun createConnectionError(channelName: String?): CallbackResult =
        CallbackResult("channel-error", "Unable to establish connection on channel: '$channelName'.", "")

    /** [code, message, details] for a pigeon error; else the class name, the text and the cause with its stack trace. */
    @JvmStatic
    fun wrapError(exception: Throwable): List<Any?> =
        if (exception is ChannelError) {
            listOf(exception.code, exception.message, exception.details)
        } else {
            listOf(
                exception.javaClass.simpleName,
                exception.toString(),
                "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception),
            )
        }
}
