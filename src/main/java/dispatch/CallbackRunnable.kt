/*
 * Runs one of three unrelated callbacks chosen by id, casting four untyped parameters to the types
 * each branch needs. Id 0 reports a media load start, id 1 sends a WebView request error to
 * Flutter over a Pigeon message channel, and any other id forwards camera capture progress to the
 * wrapped callback. A parameter of the wrong type makes its cast throw ClassCastException inside
 * run().
 */
package dispatch

import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSourceEventListener
import androidx.camera.camera2.internal.compat.CameraCaptureSessionCompat

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import io.flutter.plugins.webviewflutter.WebViewClientProxyApi
import io.flutter.plugins.webviewflutter.WebViewProxyApiRegistrar
import io.flutter.plugins.webviewflutter.AndroidWebkitLibraryPigeonProxyApiRegistrar

class CallbackRunnable(private val param1: Any, private val param2: Any, private val param3: Any, private val param4: Any, private val id: Int) : Runnable {
    override fun run() {
        when (id) {
            0 -> {
                // The window index and period id come from the dispatcher, and the load info and
                // media data come from param3 and param4.
                val dispatcher = param1 as MediaSourceEventListener.EventDispatcher
                (param2 as MediaSourceEventListener).onLoadStarted(dispatcher.windowIndex, dispatcher.mediaPeriodId, param3 as LoadEventInfo, param4 as MediaLoadData)
            }
            else -> if (id == 1) {
                val webError = param4 as WebResourceError
                // This reply handler discards whatever the Dart side answers.
                val callback = { _: Any? -> }
                val callbackHolder = param1 as WebViewClientProxyApi.WebViewClientImpl
                // The registrar supplies the messenger and codec of the Pigeon channel
                val registrar: AndroidWebkitLibraryPigeonProxyApiRegistrar = callbackHolder.proxyApi.pigeonRegistrar as WebViewProxyApiRegistrar
                val codec = registrar.pigeonCodec
                // A new channel is built on each run, and it takes its messenger and codec from
                // the registrar.
                io.flutter.plugin.common.BasicMessageChannel<Any?>(registrar.binaryMessenger,
                    "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError", codec, null)
                    .send(listOf(callbackHolder, param2 as WebView, param3 as WebResourceRequest, webError), app.bridge3.PigeonDispatcher(12, callback))
            } else {
                val session = param1 as CameraCaptureSessionCompat.CaptureCallbackExecutorWrapper
                session.mWrappedCallback.onCaptureProgressed(param2 as CameraCaptureSession, param3 as CaptureRequest, param4 as CaptureResult)
            }
        }
    }
}
