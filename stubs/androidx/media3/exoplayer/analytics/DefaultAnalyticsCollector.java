// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.exoplayer.analytics;

import android.os.SystemClock;
import androidx.annotation.Nullable;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.source.MediaSource;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands the player's events to its analytics listeners, each with the time it happened. */
public class DefaultAnalyticsCollector implements AnalyticsCollector {
  private final List<AnalyticsListener> listeners = new CopyOnWriteArrayList<>();
  private List<MediaSource.MediaPeriodId> queue = new ArrayList<>();
  @Nullable private MediaSource.MediaPeriodId readingPeriod;

  public void addListener(AnalyticsListener listener) {
    listeners.add(listener);
  }

  public void removeListener(AnalyticsListener listener) {
    listeners.remove(listener);
  }

  @Override
  public void updateMediaPeriodQueueInfo(List<MediaSource.MediaPeriodId> queue, @Nullable MediaSource.MediaPeriodId readingPeriod) {
    // The queue and reading period are only stored, unlike media3, where they set the media period
    // of each event's EventTime.
    this.queue = new ArrayList<>(queue);
    this.readingPeriod = readingPeriod;
  }

  @Override
  public void onVideoEnabled(DecoderCounters counters) {
    // Each EventTime holds only the elapsed realtime, unlike media3's, which also names the
    // timeline, window and period.
    AnalyticsListener.EventTime eventTime = new AnalyticsListener.EventTime(SystemClock.elapsedRealtime());
    for (AnalyticsListener listener : listeners) listener.onVideoEnabled(eventTime, counters);
  }

  @Override
  public void onVideoDisabled(DecoderCounters counters) {
    AnalyticsListener.EventTime eventTime = new AnalyticsListener.EventTime(SystemClock.elapsedRealtime());
    for (AnalyticsListener listener : listeners) listener.onVideoDisabled(eventTime, counters);
  }

  @Override
  public void onAudioSinkError(Exception audioSinkError) {
    AnalyticsListener.EventTime eventTime = new AnalyticsListener.EventTime(SystemClock.elapsedRealtime());
    for (AnalyticsListener listener : listeners) listener.onAudioSinkError(eventTime, audioSinkError);
  }

  @Override
  public void onAudioTrackInitialized(AudioSink.AudioTrackConfig audioTrackConfig) {
    AnalyticsListener.EventTime eventTime = new AnalyticsListener.EventTime(SystemClock.elapsedRealtime());
    for (AnalyticsListener listener : listeners) listener.onAudioTrackInitialized(eventTime, audioTrackConfig);
  }
}
