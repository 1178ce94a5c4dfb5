/*
 * Dispatches either a media load-cancelled event or a WebView request error to Flutter, choosing
 * by id and casting four untyped parameters to each branch's types. The error branch builds a
 * BasicMessageChannel from the registrar's binary messenger and Pigeon codec, then sends the
 * client, WebView, request and WebResourceErrorCompat together as one list.
 */
package dispatch

import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSourceEventListener
import androidx.webkit.WebResourceErrorCompat

import android.webkit.WebResourceRequest
import android.webkit.WebView
import io.flutter.plugins.webviewflutter.WebViewClientProxyApi
import io.flutter.plugins.webviewflutter.WebViewProxyApiRegistrar
import io.flutter.plugins.webviewflutter.AndroidWebkitLibraryPigeonProxyApiRegistrar
import io.flutter.plugins.webviewflutter.PigeonCallbackReply

class WebErrorRunnable(private val param1: Any, private val param2: Any, private val param3: Any, private val param4: Any, private val id: Int) : Runnable {
    override fun run() {
        // Id 0 reports onLoadCanceled, and any other id sends the error over the Compat channel.
        when (id) {
            0 -> {
                val dispatcher = param1 as MediaSourceEventListener.EventDispatcher
                (param2 as MediaSourceEventListener).onLoadCanceled(dispatcher.windowIndex, dispatcher.mediaPeriodId, param3 as LoadEventInfo, param4 as MediaLoadData)
            }
            else -> {
                // This reply handler discards the Dart side's answer, so the send is
                // fire-and-forget.
                val callback = { _: Any? -> }
                val client = param1 as WebViewClientProxyApi.WebViewClientCompatImpl
                // The registrar supplies the messenger and codec of the Pigeon channel
                val registrar: AndroidWebkitLibraryPigeonProxyApiRegistrar = client.proxyApi.pigeonRegistrar as WebViewProxyApiRegistrar
                val codec = registrar.pigeonCodec
                io.flutter.plugin.common.BasicMessageChannel<Any?>(registrar.binaryMessenger,
                    "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestErrorCompat", codec, null)
                    .send(listOf(client, param2 as WebView, param3 as WebResourceRequest, param4 as WebResourceErrorCompat), PigeonCallbackReply(7, callback))
            }
        }
    }
}
