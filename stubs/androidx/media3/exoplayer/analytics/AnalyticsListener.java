// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.PlaybackException;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.audio.AudioSink;

/** Told of playback events, each with the time it happened. */
public interface AnalyticsListener {
  default void onPlayerError(EventTime eventTime, PlaybackException error) {}

  default void onVideoEnabled(EventTime eventTime, DecoderCounters decoderCounters) {}

  default void onVideoDisabled(EventTime eventTime, DecoderCounters decoderCounters) {}

  default void onAudioSinkError(EventTime eventTime, Exception audioSinkError) {}

  default void onAudioTrackInitialized(EventTime eventTime, AudioSink.AudioTrackConfig audioTrackConfig) {}

  /** When an event happened. */
  final class EventTime {
    public final long realtimeMs;

    public EventTime(long realtimeMs) {
      this.realtimeMs = realtimeMs;
    }
  }
}
