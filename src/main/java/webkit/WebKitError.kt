package webkit

import webview.CallbackResult

/** The webview plugin's pigeon error ([CallbackResult]) under the name the prompt and URL-loading replies use. */
class WebKitError(code: String, message: String?, details: Any?) : CallbackResult(code, message, details)
