package io.flutter.plugins.webviewflutter

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebView
import webview.ChromeClientApi

/**
 * webview_flutter's WebChromeClient API (its host call is app/story/DispatchingCallback 13), which
 * sends the clients' events to Dart (webview.ChromeClientApi).
 */
open class WebChromeClientProxyApi(@JvmField val pigeonRegistrar: AndroidWebkitLibraryPigeonProxyApiRegistrar) : ChromeClientApi(pigeonRegistrar) {
    /**
     * The chrome client; returnValueForOnShowFileChooser is what onShowFileChooser answers at once. Its file chooser goes to Dart
     * (the parameters announced first, the reply read by app.bridge4.MessageDispatcher 12), and
     * while it is set the page gets the files Dart chose.
     */
    open class WebChromeClientImpl(@JvmField val proxyApi: WebChromeClientProxyApi) : ChromeClientApi.ChromeClientImpl(proxyApi) {
        @JvmField var returnValueForOnShowFileChooser = false

        override fun onShowFileChooser(view: WebView, filePathCallback: ValueCallback<Array<Uri>?>, params: FileChooserParams): Boolean {
            val answered = returnValueForOnShowFileChooser
            proxyApi.pigeonRegistrar.newInstance("FileChooserParams", params, listOf(params.isCaptureEnabled, params.acceptTypes.toList(),
                params.mode.toLong(), params.filenameHint), app.config.ConfigHelper(7))
            proxyApi.pigeonRegistrar.call("WebChromeClient.onShowFileChooser", listOf(this, view, params), app.bridge4.MessageDispatcher(12, { result: Result<List<String>> ->
                if (answered) filePathCallback.onReceiveValue(result.getOrNull()?.map { Uri.parse(it) }?.toTypedArray())
            }))
            return answered
        }
    }
}
