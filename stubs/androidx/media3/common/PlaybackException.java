// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.common;

/** Why playback failed. */
public class PlaybackException extends Exception {
  public static final int ERROR_CODE_TIMEOUT = 1003;

  public final int errorCode;

  public PlaybackException(String message, Throwable cause, int errorCode) {
    super(message, cause);
    this.errorCode = errorCode;
  }
}
