// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.exoplayer;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

/** A snapshot of the player's playback state. */
public final class PlaybackInfo {
  public final int playbackState;
  public final boolean playWhenReady;
  public final int playbackSuppressionReason;
  public final PlaybackException playbackError;

  public PlaybackInfo(int playbackState, boolean playWhenReady, int playbackSuppressionReason, PlaybackException playbackError) {
    this.playbackState = playbackState;
    this.playWhenReady = playWhenReady;
    this.playbackSuppressionReason = playbackSuppressionReason;
    this.playbackError = playbackError;
  }

  public boolean isPlaying() {
    return playbackState == Player.STATE_READY && playWhenReady && playbackSuppressionReason == 0;
  }
}
