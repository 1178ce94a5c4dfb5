// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.exoplayer.source;

/** The kind of data that a media load fetched, and for which part of the media. */
public final class MediaLoadData {
  public final int dataType;
  public final int trackType;
  public final long mediaStartTimeMs;
  public final long mediaEndTimeMs;

  public MediaLoadData(int dataType, int trackType, long mediaStartTimeMs, long mediaEndTimeMs) {
    this.dataType = dataType;
    this.trackType = trackType;
    this.mediaStartTimeMs = mediaStartTimeMs;
    this.mediaEndTimeMs = mediaEndTimeMs;
  }
}
