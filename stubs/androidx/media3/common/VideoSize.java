// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.common;

/** The size of the video frames. */
public final class VideoSize {
  public final int width;
  public final int height;

  public VideoSize(int width, int height) {
    this.width = width;
    this.height = height;
  }
}
