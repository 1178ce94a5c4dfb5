// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.common;

/** The format of a media track. */
public final class Format {
  public final com.google.android.exoplayer2.Format exoPlayerFormat;
  public final String sampleMimeType;

  public Format(com.google.android.exoplayer2.Format exoPlayerFormat) {
    this.exoPlayerFormat = exoPlayerFormat;
    this.sampleMimeType = exoPlayerFormat.sampleMimeType;
  }
}
