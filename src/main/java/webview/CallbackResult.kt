package webview

/**
 * The webview plugin's pigeon error ([ChannelError]: code, message and details) under the name the
 * bridge and story replies use: what a failed host call sends to Dart, or an error reply from Dart.
 */
class CallbackResult(code: String, message: String?, details: Any?) : ChannelError(code, message, details)
