// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.exoplayer.source;

import androidx.media3.exoplayer.analytics.PlayerId;

/** Extracts the samples of progressive media. */
public interface ProgressiveMediaExtractor {
  /** Makes the extractor of a progressive source. */
  interface Factory {
    ProgressiveMediaExtractor createProgressiveMediaExtractor(PlayerId playerId);
  }
}
