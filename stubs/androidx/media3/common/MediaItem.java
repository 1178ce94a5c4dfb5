// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.common;

import android.net.Uri;

/** A piece of media to play. */
public final class MediaItem {
  public final com.google.android.exoplayer2.MediaItem exoPlayerItem;
  public final LocalConfiguration localConfiguration;

  private MediaItem(Uri uri) {
    exoPlayerItem = com.google.android.exoplayer2.MediaItem.fromUri(uri);
    localConfiguration = new LocalConfiguration(uri);
  }

  public static MediaItem fromUri(Uri uri) {
    return new MediaItem(uri);
  }

  /** Where the media is. */
  public static final class LocalConfiguration {
    public final Uri uri;

    LocalConfiguration(Uri uri) {
      this.uri = uri;
    }
  }
}
