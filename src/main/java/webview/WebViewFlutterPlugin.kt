package webview

import android.content.Context
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import app.bridge.ChannelMessageDispatcher
import app.bridge4.MessageDispatcher
import app.story.DispatchingCallback
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import pigeon.ChannelErrors

/**
 * The webview plugin (webview_flutter_android): its proxy APIs on one registrar ([Va.h0_2]), whose
 * instance manager pairs Dart's identifiers with the Android objects. Dart makes web views, clients
 * and JavaScript channels and joins them; the host calls are branches of the merged classes
 * (app.story's DispatchingCallback, app.bridge4's MessageDispatcher, app.bridge's
 * ChannelMessageDispatcher, pigeon.dispatch's PigeonDispatcher); the clients' events go back to Dart ([WebViewClientBridge],
 * [ChromeClientApi], [JsMessageInterface]). Channels: dev.flutter.pigeon.webview_flutter_android.<api>.<method>.
 */
class WebViewFlutterPlugin : FlutterPlugin {
    @JvmField var registrar: Va.h0_2? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val registrar = Va.h0_2(binding.binaryMessenger)
        this.registrar = registrar
        val instances = registrar.instanceManager
        val context: Context = binding.applicationContext
        fun set(name: String, handler: BasicMessageChannel.MessageHandler<Any?>) =
            BasicMessageChannel<Any?>(binding.binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.$name", registrar.codec)
                .setMessageHandler(handler)
        // The Dart-made objects and their joins, each answered with [null] or the wrapped error.
        fun make(name: String, block: (List<*>) -> Unit) = set(name) { message, reply ->
            reply.reply(try { block(message as List<*>); listOf(null) } catch (error: Throwable) { ChannelErrors.wrapError(error) })
        }
        make("WebView.pigeon_defaultConstructor") { instances.a(it[0] as Long, WebViewProxy.PlatformWebView(context)) }
        make("WebChromeClient.pigeon_defaultConstructor") { instances.a(it[0] as Long, Va.l0_2.b_2(Va.l0_2(registrar))) }
        make("WebView.setWebViewClient") { (it[0] as WebView).webViewClient = it[1] as WebViewClient }
        make("WebView.setWebChromeClient") { (it[0] as WebView).webChromeClient = it[1] as WebChromeClient }
        make("WebView.addJavaScriptChannel") { (it[0] as WebView).addJavascriptInterface(it[1] as JsMessageInterface, (it[1] as JsMessageInterface).name) }
        set("WebViewClient.pigeon_defaultConstructor", pigeon.dispatch.PigeonDispatcher(12, webkit.ClientProxyApi(registrar)))
        set("JavaScriptChannel.pigeon_defaultConstructor", DispatchingCallback(12, Va.y_2(registrar)))
        set("WebViewClient.setSynchronousReturnValueForShouldOverrideUrlLoading", DispatchingCallback(15, Va.v0_2(registrar)))
        set("WebChromeClient.setSynchronousReturnValueForOnShowFileChooser", DispatchingCallback(13, Va.l0_2(registrar)))
        set("WebStorage.pigeon_defaultConstructor", DispatchingCallback(14, Va.r0_2(registrar)))
        set("PigeonInternalInstanceManager.removeStrongReference", MessageDispatcher(7, instances))
        set("CookieManager.setAcceptThirdPartyCookies", MessageDispatcher(8, null))
        set("HttpAuthHandler.proceed", MessageDispatcher(10, null))
        set("HttpAuthHandler.useHttpAuthUsernamePassword", pigeon.dispatch.PigeonDispatcher(10, null))
        set("CookieManager.setCookie", pigeon.dispatch.PigeonDispatcher(9, null))
        set("View.scrollBy", MessageDispatcher(11, null))
        set("GeolocationPermissionsCallback.invoke", ChannelMessageDispatcher(6, HttpAuthBridge(registrar)))
        set("PermissionRequest.grant", ChannelMessageDispatcher(7, ErrorBridge(registrar)))
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        registrar?.instanceManager?.stop()
        registrar = null
    }
}
