package dispatch

import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSourceEventListener
import androidx.webkit.WebResourceErrorCompat
import Va.h0_2
import Va.h_2
import Va.v0_2

import android.webkit.WebResourceRequest
import android.webkit.WebView

class WebErrorRunnable(private val param1: Any, private val param2: Any, private val param3: Any, private val param4: Any, private val id: Int) : Runnable {
    override fun run() {
        // Id 0 reports onLoadCanceled, and any other id sends the error over the Compat channel.
        when (id) {
            0 -> {
                val dispatcher = param1 as MediaSourceEventListener.EventDispatcher
                (param2 as MediaSourceEventListener).onLoadCanceled(dispatcher.windowIndex, dispatcher.mediaPeriodId, param3 as LoadEventInfo, param4 as MediaLoadData)
            }
            else -> {
                // The reply callback ignores whatever the channel returns.
                val callback = { _: Any? -> }
                val client = param1 as v0_2.a_2
                // The registrar supplies the messenger and codec of the Pigeon channel
                val registrar: h_2 = client.a.a as h0_2
                val codec = registrar.a()
                // The arguments are sent as one list in the order client, view, request, error.
                io.flutter.plugin.common.BasicMessageChannel<Any?>(registrar.a,
                    "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestErrorCompat", codec, null)
                    .send(listOf(client, param2 as WebView, param3 as WebResourceRequest, param4 as WebResourceErrorCompat), B1.b_2(7, callback))
            }
        }
    }
}
