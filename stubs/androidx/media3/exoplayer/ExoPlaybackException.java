// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.exoplayer;

import androidx.media3.common.PlaybackException;

/** A playback failure of the player, with where it came from. */
public final class ExoPlaybackException extends PlaybackException {
  public static final int TYPE_SOURCE = 0;
  public static final int TYPE_RENDERER = 1;
  public static final int TYPE_UNEXPECTED = 2;
  public static final int TYPE_REMOTE = 3;

  public final int type;

  private ExoPlaybackException(int type, Throwable cause, int errorCode) {
    super(cause == null ? null : cause.getMessage(), cause, errorCode);
    this.type = type;
  }

  public static ExoPlaybackException createForUnexpected(RuntimeException cause, int errorCode) {
    return new ExoPlaybackException(TYPE_UNEXPECTED, cause, errorCode);
  }
}
