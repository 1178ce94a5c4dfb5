// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.common;

/** A media player. */
public interface Player {
  int STATE_IDLE = 1;
  int STATE_BUFFERING = 2;
  int STATE_READY = 3;
  int STATE_ENDED = 4;

  void addListener(Listener listener);

  void removeListener(Listener listener);

  void prepare();

  void play();

  void pause();

  boolean isPlaying();

  void setPlayWhenReady(boolean playWhenReady);

  void seekTo(long positionMs);

  long getDuration();

  long getCurrentPosition();

  void setVolume(float volume);

  void release();

  /** Told of the player's events. */
  interface Listener {
    default void onPlaybackStateChanged(int playbackState) {}

    default void onIsPlayingChanged(boolean isPlaying) {}

    default void onRenderedFirstFrame() {}

    default void onPlayerError(PlaybackException error) {}

    default void onVideoSizeChanged(VideoSize videoSize) {}
  }
}
