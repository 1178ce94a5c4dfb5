// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.exoplayer.hls;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.source.MediaSource;

/** HLS media, loaded by ExoPlayer 2. */
public final class HlsMediaSource implements MediaSource {
  private final com.google.android.exoplayer2.source.MediaSource source;

  HlsMediaSource(com.google.android.exoplayer2.source.MediaSource source) {
    this.source = source;
  }

  @Override
  public com.google.android.exoplayer2.source.MediaSource getExoPlayerSource() {
    return source;
  }

  public static final class Factory {
    private final com.google.android.exoplayer2.source.hls.HlsMediaSource.Factory factory;

    public Factory(DataSource.Factory dataSourceFactory) {
      factory = new com.google.android.exoplayer2.source.hls.HlsMediaSource.Factory(dataSourceFactory);
    }

    public Factory setAllowChunklessPreparation(boolean allowChunklessPreparation) {
      factory.setAllowChunklessPreparation(allowChunklessPreparation);
      return this;
    }

    public HlsMediaSource createMediaSource(MediaItem mediaItem) {
      // ExoPlayer 2's HLS factory builds and loads the source from the wrapped item, unlike
      // media3's class, which loads itself.
      return new HlsMediaSource(factory.createMediaSource(mediaItem.exoPlayerItem));
    }
  }
}
