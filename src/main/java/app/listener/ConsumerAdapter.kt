/*
 * Handles three kinds of callback values, using two objects captured at construction and cast
 * according to kind. Kind 0 tears down a camera surface output, kind 1 pushes fresh window layout
 * info after a configuration change, and every other kind handles the outcome of a preview surface
 * request. Only that last branch talks to Flutter, reporting failed requests over a message
 * channel.
 */
package app.listener

import android.app.Activity
import android.content.res.Configuration
import android.view.Surface
import androidx.window.layout.adapter.sidecar.SidecarCompat
import androidx.camera.core.SurfaceOutput
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.processing.DefaultSurfaceProcessor
import app.config.ConfigHelper
import io.flutter.plugins.camerax.P_2
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.camerax.PreviewSurfaceProvider
import pool.Consumer
import java.util.ArrayList
import java.util.Collections

class ConsumerAdapter(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) : Consumer<Any> {

    override fun accept(value: Any) {
        when (kind) {
            0 -> {
                val event = value as SurfaceOutput.Event
                val processor = this.first as DefaultSurfaceProcessor
                val output = this.second as SurfaceOutput
                // The output is closed before its surface is looked up, and removal from
                // outputSurfaces means a repeated event for the same output finds nothing and
                // skips the renderer.
                output.close()
                val surface = processor.outputSurfaces.remove(output) as Surface?

                if (surface != null) {
                    val renderer = processor.renderer
                    // The renderer checks run only when a surface was still registered, and always
                    // precede its removal.
                    renderer.checkInitialized(true)
                    renderer.checkThread()
                    renderer.removeSurface(surface, true)
                }
            }

            1 -> {
                val newConfig = value as Configuration

                val sidecarCompat = this.first as SidecarCompat
                val activity = this.second as Activity
                val sidecar = sidecarCompat.extensionCallback

                // With no extension callback set, the configuration change is ignored and no
                // layout info is computed.
                if (sidecar != null) {
                    sidecar.onWindowLayoutChanged(activity, sidecarCompat.getWindowLayoutInfo(activity))
                }
            }

            else -> {

                val result = value as SurfaceRequest.Result
                val host = this.first as PreviewSurfaceProvider
                (this.second as Surface).release()
                val code = result.resultCode

                // Codes 0, 1, 3 and 4 are not reported; 2 gets its own message and any other code
                // the generic one, so code 7 sends "7: Attempt to provide a surface resulted with
                // unrecognizable code.".
                if (code != 0 && code != 1 && code != 3 && code != 4) {
                    val api = host.previewHostApi
                    val message = when (code) {
                        2 -> "$code: Provided surface could not be used by the camera."
                        else -> "$code: Attempt to provide a surface resulted with unrecognizable code."
                    }
                    val reply = ConfigHelper(25)
                    val codec = StandardMessageCodec()
                    val messenger = api.binaryMessenger
                    val sender = BasicMessageChannel(messenger, "dev.flutter.pigeon.SystemServicesFlutterApi.onCameraError", codec, null)
                    val list = Collections.singletonList(message)

                    // The message travels as a one-element list encoded by StandardMessageCodec on
                    // the onCameraError pigeon channel.
                    sender.send(ArrayList(list), P_2(0, reply))
                }
            }
        }
    }
}
