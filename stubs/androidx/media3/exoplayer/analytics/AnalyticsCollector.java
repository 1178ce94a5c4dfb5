// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.exoplayer.analytics;

import androidx.annotation.Nullable;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.source.MediaSource;
import java.util.List;

/** Collects the player's events for its analytics listeners. */
public interface AnalyticsCollector {
  /** Told the media periods now queued (playing first) and the one being read. */
  void updateMediaPeriodQueueInfo(List<MediaSource.MediaPeriodId> queue, @Nullable MediaSource.MediaPeriodId readingPeriod);

  /** A video renderer was enabled. */
  void onVideoEnabled(DecoderCounters counters);

  /** A video renderer was disabled; counters hold its decoder's final counts. */
  void onVideoDisabled(DecoderCounters counters);

  /** The audio sink failed. */
  void onAudioSinkError(Exception audioSinkError);

  /** The audio sink set up an audio track. */
  void onAudioTrackInitialized(AudioSink.AudioTrackConfig audioTrackConfig);
}
