/*
 * Builds one registrar over the engine's messenger, with a FlutterAssetManager over the app's
 * assets, and registers a handler for each webview pigeon channel on that registrar's codec.
 * Constructors and setters written inline here either store a new object under the identifier Dart
 * sends, or join stored objects, and reply [null] or a wrapped error. The remaining channels are
 * handed to dispatcher objects built on the same registrar or instance manager. A platform view
 * factory returns the object stored under the view's creation argument. Detaching stops the
 * instance manager and drops the registrar.
 */
package webview

import android.content.Context
import android.os.Build
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import app.bridge.ChannelMessageDispatcher
import app.bridge4.MessageDispatcher
import app.story.CallbackDispatcher
import app.story.DispatchingCallback
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory
import pigeon.ChannelErrors
import io.flutter.plugins.webviewflutter.WebViewClientProxyApi
import io.flutter.plugins.webviewflutter.WebChromeClientProxyApi
import io.flutter.plugins.webviewflutter.WebViewProxyApiRegistrar
import io.flutter.plugins.webviewflutter.FlutterAssetManager
import io.flutter.plugins.webviewflutter.PigeonApiFlutterAssetManager
import io.flutter.plugins.webviewflutter.WebStorageProxyApi
import io.flutter.plugins.webviewflutter.PigeonApiJavaScriptChannel

/**
 * The webview plugin (webview_flutter_android): its proxy APIs on one registrar ([WebViewProxyApiRegistrar]), whose
 * instance manager pairs Dart's identifiers with the Android objects. Dart makes web views, clients
 * and JavaScript channels and joins them; the host calls are branches of the merged classes
 * (app.story's DispatchingCallback and CallbackDispatcher, app.bridge4's MessageDispatcher, app.bridge's
 * ChannelMessageDispatcher, pigeon.dispatch's PigeonDispatcher); the clients' events go back to Dart ([WebViewClientBridge],
 * [ChromeClientApi], [JsMessageInterface], [WebViewProxy]). Channels: dev.flutter.pigeon.webview_flutter_android.<api>.<method>.
 * A web view that Dart made is shown as the platform view plugins.flutter.io/webview (its creation
 * parameter is the web view's identifier).
 */
class WebViewFlutterPlugin : FlutterPlugin {
    /**
     * Null before attach and after detach; it is kept only so onDetachedFromEngine can reach the
     * instance manager.
     */
    @JvmField var registrar: WebViewProxyApiRegistrar? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Web views created for Dart are built on the application context, not an activity's.
        val context: Context = binding.applicationContext
        val registrar = WebViewProxyApiRegistrar(binding.binaryMessenger, FlutterAssetManager(context.assets))
        this.registrar = registrar
        val instances = registrar.instanceManager
        // One WebViewProxy is shared by every web view and download listener that Dart creates.
        val webViews = WebViewProxy(registrar)
        // Every channel uses the same messenger, the webview_flutter_android prefix and the
        // registrar's codec; make wraps a block so that a thrown cast or lookup error becomes the
        // reply, not an uncaught exception.
        fun set(name: String, handler: BasicMessageChannel.MessageHandler<Any?>) =
            BasicMessageChannel<Any?>(binding.binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.$name", registrar.codec)
                .setMessageHandler(handler)
        // The Dart-made objects and their joins, each answered with [null] or the wrapped error.
        fun make(name: String, block: (List<*>) -> Unit) = set(name) { message, reply ->
            reply.reply(try { block(message as List<*>); listOf(null) } catch (error: Throwable) { ChannelErrors.wrapError(error) })
        }
        // it[0] is the identifier Dart chose for the new object, and the web view is stored under
        // it.
        make("WebView.pigeon_defaultConstructor") { instances.addDartCreatedInstance(it[0] as Long, WebViewProxy.PlatformWebView(context, webViews)) }
        make("DownloadListener.pigeon_defaultConstructor") { instances.addDartCreatedInstance(it[0] as Long, WebViewProxy.Downloads(webViews)) }
        // The nullable cast lets Dart clear the listener by sending null.
        make("WebView.setDownloadListener") { (it[0] as WebView).setDownloadListener(it[1] as DownloadListener?) }
        // CookieManager.getInstance() returns the process-wide manager, so every identifier Dart
        // sends here is paired with that same object.
        make("CookieManager.instance") { instances.addDartCreatedInstance(it[0] as Long, CookieManager.getInstance()) }
        make("WebChromeClient.pigeon_defaultConstructor") { instances.addDartCreatedInstance(it[0] as Long, WebChromeClientProxyApi.WebChromeClientImpl(WebChromeClientProxyApi(registrar))) }
        // A second argument that is not a WebViewClient fails the cast, and Dart is answered with
        // the wrapped error.
        make("WebView.setWebViewClient") { (it[0] as WebView).webViewClient = it[1] as WebViewClient }
        make("WebView.setWebChromeClient") { (it[0] as WebView).webChromeClient = it[1] as WebChromeClient }
        // The page sees the channel under the channel object's own name, so a second channel with
        // the same name is added under that name too.
        make("WebView.addJavaScriptChannel") { (it[0] as WebView).addJavascriptInterface(it[1] as JsMessageInterface, (it[1] as JsMessageInterface).name) }
        // Below API 24 Dart's client is the one whose errors arrive as WebResourceErrorCompat.
        if (Build.VERSION.SDK_INT >= 24) set("WebViewClient.pigeon_defaultConstructor", pigeon.dispatch.PigeonDispatcher(12, webkit.ClientProxyApi(registrar)))
        else make("WebViewClient.pigeon_defaultConstructor") { instances.addDartCreatedInstance(it[0] as Long, WebViewClientProxyApi.WebViewClientCompatImpl(WebViewClientProxyApi(registrar))) }
        set("JavaScriptChannel.pigeon_defaultConstructor", DispatchingCallback(12, PigeonApiJavaScriptChannel(registrar)))
        set("WebViewClient.setSynchronousReturnValueForShouldOverrideUrlLoading", DispatchingCallback(15, WebViewClientProxyApi(registrar)))
        set("WebChromeClient.setSynchronousReturnValueForOnShowFileChooser", DispatchingCallback(13, WebChromeClientProxyApi(registrar)))
        set("WebStorage.pigeon_defaultConstructor", DispatchingCallback(14, WebStorageProxyApi(registrar)))
        set("PigeonInternalInstanceManager.removeStrongReference", MessageDispatcher(7, instances))
        set("CookieManager.setAcceptThirdPartyCookies", MessageDispatcher(8, null))
        set("HttpAuthHandler.proceed", MessageDispatcher(10, null))
        set("HttpAuthHandler.useHttpAuthUsernamePassword", pigeon.dispatch.PigeonDispatcher(10, null))
        set("CookieManager.setCookie", pigeon.dispatch.PigeonDispatcher(9, null))
        set("View.scrollBy", MessageDispatcher(11, null))
        set("WebChromeClient.setSynchronousReturnValueForOnJsAlert", CallbackDispatcher(14, null))
        set("WebChromeClient.setSynchronousReturnValueForOnJsPrompt", MessageDispatcher(13, null))
        set("FlutterAssetManager.instance", MessageDispatcher(9, ReferenceApi(registrar)))
        set("FlutterAssetManager.getAssetFilePathByName", DispatchingCallback(11, PigeonApiFlutterAssetManager(registrar)))
        set("CookieManager.removeAllCookies", CallbackDispatcher(10, null))
        set("HttpAuthHandler.cancel", CallbackDispatcher(11, null))
        set("View.scrollTo", CallbackDispatcher(12, null))
        set("GeolocationPermissionsCallback.invoke", ChannelMessageDispatcher(6, HttpAuthBridge(registrar)))
        set("PermissionRequest.grant", ChannelMessageDispatcher(7, ErrorBridge(registrar)))
        // Dart shows a web view by passing its identifier as the creation argument; create casts
        // whatever is stored under that identifier to PlatformView, so an unknown identifier or
        // another kind of object throws.
        binding.flutterEngine.platformViewsController.registry.registerViewFactory("plugins.flutter.io/webview",
            object : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
                // The standard codec decodes small numbers as Integer, so the argument is read as
                // Number; identifier 3, for example, arrives as Integer 3 and becomes 3L.
                override fun create(context: Context, viewId: Int, args: Any?) = instances.getInstance((args as Number).toLong()) as PlatformView
            })
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // The safe call makes a detach without a prior attach do nothing; the manager is stopped
        // before the reference is dropped.
        registrar?.instanceManager?.stop()
        registrar = null
    }
}
