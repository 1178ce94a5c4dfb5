package io.flutter.plugins.webviewflutter

import io.flutter.plugin.common.BasicMessageChannel
import pigeon.ChannelErrors
import webview.CallbackResult

/**
 * A webview_flutter pigeon reply, its channel picked by kind: 7 is the WebViewClient's
 * onReceivedRequestErrorCompat (built by dispatch.WebErrorRunnable). Dart's reply becomes the
 * call's outcome for the callback: an error for [code, message, details], success for a shorter
 * list, a connection error when no list comes back.
 */
class PigeonCallbackReply(@JvmField val kind: Int, @JvmField val callback: (Any?) -> Unit) : BasicMessageChannel.Reply<Any?> {
    override fun reply(reply: Any?) {
        val channel = when (kind) {
            7 -> "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestErrorCompat"
            else -> throw IllegalStateException("No reply branch $kind")
        }
        callback(
            when {
                reply !is List<*> -> Result.failure<Unit>(ChannelErrors.createConnectionError(channel))
                reply.size > 1 -> Result.failure<Unit>(CallbackResult(reply[0] as String, reply[1] as String?, reply[2]))
                else -> Result.success(Unit)
            }
        )
    }
}
