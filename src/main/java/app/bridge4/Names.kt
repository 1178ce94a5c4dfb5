// Names the merged classes use for library members: each hands on to the real public member.
package app.bridge4

import androidx.camera.core.CameraControl
import com.google.firebase.perf.metrics.AppStartTrace
import com.google.firebase.perf.util.Timer
import com.google.firebase.perf.v1.TraceMetric

typealias FutureHolder = camera.CameraOperation

internal fun CameraControl.future() = cancelFocusAndMetering()

internal var AppStartTrace.y: Timer? get() = onDrawPostAtFrontOfQueueTime; set(value) { onDrawPostAtFrontOfQueueTime = value }
internal val AppStartTrace.d: TraceMetric.Builder get() = experimentTtid
internal fun AppStartTrace.c(): Timer = startTimerCompat
internal fun AppStartTrace.f(metric: TraceMetric.Builder) = logExperimentTrace(metric)
internal val Timer.a: Long get() = micros
internal fun Timer.b(end: Timer?) = getDurationMicros(end)
internal fun TraceMetric.Builder.setStartTime(clientStartTimeUs: Long): TraceMetric.Builder = setClientStartTimeUs(clientStartTimeUs)
internal fun TraceMetric.Builder.setDuration(durationUs: Long): TraceMetric.Builder = setDurationUs(durationUs)
