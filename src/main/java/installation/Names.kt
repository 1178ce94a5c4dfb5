// Names the merged classes use for library members: each hands on to the real member.
package installation

import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.ExoPlayerImpl
import androidx.media3.exoplayer.analytics.AnalyticsCollector
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.video.VideoRendererEventListener
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkLauncher
import androidx.work.impl.background.greedy.TimeLimiter

internal val VideoRendererEventListener.`this$0`: ExoPlayerImpl get() = (this as ExoPlayerImpl.ComponentListener).player
internal val AudioRendererEventListener.`this$0`: ExoPlayerImpl get() = (this as ExoPlayerImpl.ComponentListener).player
internal var ExoPlayerImpl.e0: DecoderCounters? get() = videoDecoderCounters; set(value) { videoDecoderCounters = value }
internal val ExoPlayerImpl.r: AnalyticsCollector get() = analyticsCollector
internal fun AnalyticsCollector.i0(counters: DecoderCounters?) = onVideoEnabled(counters)
internal fun AnalyticsCollector.W(error: Exception?) = onAudioSinkError(error)
internal val TimeLimiter.handler: WorkLauncher get() = launcher
internal fun WorkLauncher.process(token: StartStopToken, reason: Int) = stopWork(token, reason)
