// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.exoplayer.mediacodec;

import androidx.media3.common.Format;

/** Finds the device's decoders. */
public final class MediaCodecUtil {
  private MediaCodecUtil() {}

  /** The MIME type that a Dolby Vision or other layered format also decodes as, or null. */
  public static String getAlternativeCodecMimeType(Format format) {
    return com.google.android.exoplayer2.mediacodec.MediaCodecUtil.getAlternativeCodecMimeType(format.exoPlayerFormat);
  }

  /** Scores a decoder: a higher score sorts it earlier. */
  public interface ScoreProvider<T> {
    int getScore(T t);
  }
}
