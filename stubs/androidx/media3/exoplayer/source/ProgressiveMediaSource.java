// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.exoplayer.source;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;

/** Progressive media (a file or a stream in one container), loaded by ExoPlayer 2. */
public final class ProgressiveMediaSource implements MediaSource {
  private final com.google.android.exoplayer2.source.MediaSource source;

  public ProgressiveMediaSource(MediaItem mediaItem, DataSource.Factory dataSourceFactory, ProgressiveMediaExtractor.Factory progressiveMediaExtractorFactory,
      DrmSessionManager drmSessionManager, DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy, int continueLoadingCheckIntervalBytes) {
    // The factory is called once, with PlayerId.UNSET, unlike media3, which calls it per period
    // with the player's id; any extractor but a BundledExtractorsAdapter is dropped for
    // DefaultExtractorsFactory.
    ProgressiveMediaExtractor extractor = progressiveMediaExtractorFactory.createProgressiveMediaExtractor(PlayerId.UNSET);
    com.google.android.exoplayer2.extractor.ExtractorsFactory extractors = extractor instanceof BundledExtractorsAdapter
        ? ((BundledExtractorsAdapter) extractor).extractorsFactory.getExoPlayerFactory()
        : new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();
    source = new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(dataSourceFactory, extractors)
        .setDrmSessionManagerProvider(item -> drmSessionManager.exoPlayerManager)
        .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy.exoPlayerPolicy)
        .setContinueLoadingCheckIntervalBytes(continueLoadingCheckIntervalBytes)
        .createMediaSource(mediaItem.exoPlayerItem);
  }

  @Override
  public com.google.android.exoplayer2.source.MediaSource getExoPlayerSource() {
    return source;
  }
}
