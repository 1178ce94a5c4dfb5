// Names the merged classes use for library members: each hands on to the real public member.
package app.bridge4

import android.os.Handler
import android.os.Message
import androidx.camera.video.Recorder
import com.google.firebase.perf.metrics.HttpMetric
import com.google.firebase.perf.metrics.NetworkRequestMetricBuilder

internal val HttpMetric.builder: NetworkRequestMetricBuilder get() = networkMetricBuilder
internal fun NetworkRequestMetricBuilder.setRequestPayloadBytes(bytes: Int) = setRequestPayloadBytes(bytes.toLong())
internal fun NetworkRequestMetricBuilder.setResponsePayloadBytes(bytes: Int) = setResponsePayloadBytes(bytes.toLong())
internal var Recorder.audioLevel: Double get() = mAudioAmplitude; set(value) { mAudioAmplitude = value }
internal fun Handler.dispatch(message: Message) = dispatchMessage(message)
