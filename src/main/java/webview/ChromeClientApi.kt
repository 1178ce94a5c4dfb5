package webview

import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.WebView
import app.bridge2.MultiCallbackAdapter
import app.bridge3.PigeonDispatcher
import app.bridge3.PigeonHandler
import app.config.ConfigHelper
import app.story.CallbackDispatcher
import app.story.ChannelHandler
import app.story.SwitchedHandler
import prompt.PromptResultCallback

/**
 * The webview plugin's WebChromeClient proxy API. [ChromeClientImpl] is the WebChromeClient given
 * to a WebView: its console messages, permission requests (the page's and geolocation's), custom
 * views and loading progress go to Dart on the WebChromeClient channels (new objects announced
 * first), each reply read by its merged-class branch. A JavaScript alert goes to Dart while
 * [ChromeClientImpl.synchronousReturnValue] is set (app.story.CallbackDispatcher 14,
 * setSynchronousReturnValueForOnJsAlert) and is confirmed when Dart answers; a prompt while
 * [DrawerExtensionKt.Level.enabled] is set, and takes Dart's text. `Defaults.code` is what its
 * reply handlers end with (nothing).
 */
open class ChromeClientApi(@JvmField val registrar: StoryPresets) {
    open class ChromeClientImpl(@JvmField val api: ChromeClientApi) : DrawerExtensionKt.Level() {
        @JvmField var synchronousReturnValue = false

        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
            if (!synchronousReturnValue) return false
            api.registrar.call("WebChromeClient.onJsAlert", listOf(this, view, url, message), CallbackDispatcher(13, { reply: Result<Unit> ->
                if (reply.isSuccess) result.confirm() else result.cancel()
            }))
            return true
        }

        override fun onJsPrompt(view: WebView, url: String, message: String, defaultValue: String?, result: JsPromptResult): Boolean {
            if (!enabled) return false
            api.registrar.call("WebChromeClient.onJsPrompt", listOf(this, view, url, message, defaultValue), pigeon.dispatch.PigeonDispatcher(11, PromptResultCallback { reply ->
                val text = reply.getOrNull()
                if (text != null) result.confirm(text) else result.cancel()
            }))
            return true
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            api.registrar.call("WebChromeClient.onProgressChanged", listOf(this, view, newProgress.toLong()), ChannelHandler(8))
        }

        override fun onConsoleMessage(message: ConsoleMessage): Boolean {
            api.registrar.newInstance("ConsoleMessage", message,
                listOf(message.lineNumber().toLong(), message.message(), message.messageLevel().name, message.sourceId()), PigeonDispatcher(8))
            api.registrar.call("WebChromeClient.onConsoleMessage", listOf(this, message), PigeonHandler(11))
            return false
        }

        override fun onPermissionRequest(request: PermissionRequest) {
            api.registrar.newInstance("PermissionRequest", request, listOf(request.resources.toList()), PigeonHandler(9))
            api.registrar.call("WebChromeClient.onPermissionRequest", listOf(this, request), MultiCallbackAdapter(8))
        }

        override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
            api.registrar.newInstance("GeolocationPermissionsCallback", callback, listOf(), PigeonHandler(8))
            api.registrar.call("WebChromeClient.onGeolocationPermissionsShowPrompt", listOf(this, origin, callback), ChannelHandler(9))
        }

        override fun onGeolocationPermissionsHidePrompt() {
            api.registrar.call("WebChromeClient.onGeolocationPermissionsHidePrompt", listOf(this), PigeonHandler(10))
        }

        override fun onShowCustomView(view: View, callback: CustomViewCallback) {
            api.registrar.newInstance("View", view, listOf(), ConfigHelper(8))
            api.registrar.newInstance("CustomViewCallback", callback, listOf(), PigeonDispatcher(9))
            api.registrar.call("WebChromeClient.onShowCustomView", listOf(this, view, callback), PigeonDispatcher(11))
        }

        override fun onHideCustomView() {
            api.registrar.call("WebChromeClient.onHideCustomView", listOf(this), SwitchedHandler(7))
        }
    }

    object Defaults {
        @JvmField val code: Unit = Unit
    }
}
