package webview

/**
 * The webview plugin's pigeon error: the code, message and details that a failed host call sends
 * to Dart, or that an error reply from Dart carries.
 */
open class CallbackResult(
    @JvmField val code: String,
    override val message: String?,
    @JvmField val details: Any?,
) : Throwable(message)

/** The same error as [CallbackResult], under the name some replies use. */
class ChannelError(code: String, message: String?, details: Any?) : CallbackResult(code, message, details)

/** The same error as [CallbackResult], under the name some replies use. */
class WebViewChannelError(code: String, message: String?, details: Any?) : CallbackResult(code, message, details)
