package webview

import android.webkit.ValueCallback
import io.flutter.plugin.common.BasicMessageChannel
import pigeon.ChannelErrors

/** A WebView ValueCallback whose value goes on to a pigeon result callback (kind 0: a Boolean, as removeAllCookies gives). */
class ValueCallbackBridge(@JvmField val kind: Int, @JvmField val callback: (Result<Boolean>) -> Unit) : ValueCallback<Boolean> {
    override fun onReceiveValue(value: Boolean) {
        callback(Result.success(value))
    }
}

/** The pigeon result of an asynchronous webview host call (kind 0: a Boolean): replies [value] or the wrapped error. */
class ReplyFunction(@JvmField val kind: Int, @JvmField val reply: BasicMessageChannel.Reply<Any?>) : (Result<Boolean>) -> Unit {
    override fun invoke(result: Result<Boolean>) {
        val error = result.exceptionOrNull()
        reply.reply(if (error != null) ChannelErrors.wrapError(error) else listOf(result.getOrNull()))
    }
}
