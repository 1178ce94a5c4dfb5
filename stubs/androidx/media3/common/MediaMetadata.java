// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.common;

/** Titles and other metadata of a piece of media or a playlist. */
public final class MediaMetadata {
  public final com.google.android.exoplayer2.MediaMetadata exoPlayerMetadata;

  public MediaMetadata(com.google.android.exoplayer2.MediaMetadata exoPlayerMetadata) {
    this.exoPlayerMetadata = exoPlayerMetadata;
  }
}
