package app.bridge

import androidx.camera.core.ImageCaptureException
import androidx.media3.exoplayer.video.VideoRendererEventListener
import app.dispatch.ProcessingInfo
import app.video.ViewCallbackHolder

/**
 * The main-thread steps that app.bridge2.DispatchRunnable posts: kind 2 fails a CameraX capture
 * request with [argument] (the processing node's error path), kind 17 tells a media3 renderer's
 * listener one event.
 */
class CallbackRunnable(val kind: Int, val target: Any?, val argument: Any?) : Runnable {
    override fun run() {
        when (kind) {
            2 -> {
                val request = (target as ProcessingInfo).completer.request
                val error = argument as ImageCaptureException
                // A request with file options is told through its saved-file callback, any other
                // through its in-memory callback.
                if (request.mode() != null) {
                    request.getExecutor().execute { request.getOnDiskCallback().onError(error) }
                } else {
                    request.getExecutor().execute { request.getInMemoryCallback().onError(error) }
                }
            }
            else -> {
                val dispatcher = target as VideoRendererEventListener.EventDispatcher
                (argument as ViewCallbackHolder.Update).applyTo(dispatcher.listener)
            }
        }
    }
}
