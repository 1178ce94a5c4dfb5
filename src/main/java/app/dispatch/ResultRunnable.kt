package app.dispatch

import app.camera.CameraTaskRunner

/**
 * The main-thread step of CameraX's processing node (app.bridge2.DispatchRunnable kind 5): kind 0
 * hands a request's saved file to its OnImageSavedCallback on the request's executor.
 */
class ResultRunnable(val kind: Int, val target: Any?, val argument: Any?) : Runnable {
    override fun run() {
        val request = (target as ProcessingInfo).completer.request
        request.getExecutor().execute(CameraTaskRunner(4, request, argument))
    }
}
