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
  float getVolume();

  /** REPEAT_MODE_OFF 0, REPEAT_MODE_ONE 1, REPEAT_MODE_ALL 2. */
  void setRepeatMode(int repeatMode);

  void release();

  /** The track groups of the current media item. */
  Tracks getCurrentTracks();

  /** Events that happened together, as the flags of their EVENT_ constants. */
  final class Events {
    private final FlagSet flags;

    public Events(FlagSet flags) {
      this.flags = flags;
    }

    public boolean contains(int event) {
      return flags.contains(event);
    }

    public int size() {
      return flags.size();
    }

    public int get(int index) {
      return flags.get(index);
    }
  }

  /** The commands that the player takes now. */
  final class Commands {
    public final com.google.android.exoplayer2.Player.Commands exoPlayerCommands;

    /**
     * Wraps an ExoPlayer 2 Commands here, where media3 builds Commands only through its Builder
     * over a FlagSet; contains passes the command number on to the ExoPlayer 2 object unchanged.
     */
    public Commands(com.google.android.exoplayer2.Player.Commands exoPlayerCommands) {
      this.exoPlayerCommands = exoPlayerCommands;
    }

    public boolean contains(int command) {
      return exoPlayerCommands.contains(command);
    }
  }

  /** Told of the player's events. */
  interface Listener {
    default void onPlaybackStateChanged(int playbackState) {}

    default void onIsPlayingChanged(boolean isPlaying) {}

    default void onRenderedFirstFrame() {}

    default void onPlayerError(PlaybackException error) {}

    default void onVideoSizeChanged(VideoSize videoSize) {}

    default void onPlayerErrorChanged(PlaybackException error) {}

    default void onIsLoadingChanged(boolean isLoading) {}

    default void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}

    default void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {}

    default void onRepeatModeChanged(int repeatMode) {}

    default void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {}

    default void onAudioSessionIdChanged(int audioSessionId) {}

    default void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {}

    default void onDeviceVolumeChanged(int volume, boolean muted) {}

    default void onSurfaceSizeChanged(int width, int height) {}

    default void onVolumeChanged(float volume) {}

    default void onMediaItemTransition(MediaItem mediaItem, int reason) {}

    default void onCues(androidx.media3.common.text.CueGroup cueGroup) {}

    /**
     * Takes a List of Object here, where media3's listener takes a List of Cue.
     */
    default void onCues(java.util.List<Object> cues) {}

    default void onAvailableCommandsChanged(Commands availableCommands) {}

    default void onMediaMetadataChanged(MediaMetadata mediaMetadata) {}

    default void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {}
  }
}
