// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.exoplayer;

import android.view.Surface;
import androidx.media3.common.Format;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.analytics.AnalyticsCollector;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.video.VideoRendererEventListener;
import androidx.media3.exoplayer.source.MediaSource;
import java.util.HashMap;
import java.util.Map;

/** The player: ExoPlayer 2 plays; its events reach the media3 listeners. */
public final class ExoPlayerImpl implements ExoPlayer {
  private final com.google.android.exoplayer2.ExoPlayer player;
  public Commands availableCommands;
  public MediaMetadata playlistMetadata;
  /**
   * This collector hears only the renderer events that ComponentListener passes on, unlike media3,
   * where the player also registers its collector as a listener of its own player events.
   */
  public final AnalyticsCollector analyticsCollector = new DefaultAnalyticsCollector();
  public final ComponentListener componentListener = new ComponentListener(this);
  public DecoderCounters videoDecoderCounters;
  public Format videoFormat;
  private final Map<Listener, com.google.android.exoplayer2.Player.Listener> listeners = new HashMap<>();

  ExoPlayerImpl(com.google.android.exoplayer2.ExoPlayer player) {
    this.player = player;
    this.availableCommands = new Commands(player.getAvailableCommands());
    this.playlistMetadata = new MediaMetadata(player.getPlaylistMetadata());
    player.addListener(new com.google.android.exoplayer2.Player.Listener() {
      @Override
      public void onAvailableCommandsChanged(com.google.android.exoplayer2.Player.Commands commands) {
        availableCommands = new Commands(commands);
      }

      @Override
      public void onPlaylistMetadataChanged(com.google.android.exoplayer2.MediaMetadata metadata) {
        playlistMetadata = new MediaMetadata(metadata);
      }
    });
  }

  @Override
  public void addListener(Listener listener) {
    // Only these five callbacks reach the media3 listener, unlike media3, where a listener gets
    // every Player.Listener event, such as onEvents and onTimelineChanged; all other ExoPlayer 2
    // events are dropped here.
    com.google.android.exoplayer2.Player.Listener forwarder = new com.google.android.exoplayer2.Player.Listener() {
      @Override public void onPlaybackStateChanged(int playbackState) { listener.onPlaybackStateChanged(playbackState); }
      @Override public void onIsPlayingChanged(boolean isPlaying) { listener.onIsPlayingChanged(isPlaying); }
      @Override public void onRenderedFirstFrame() { listener.onRenderedFirstFrame(); }

      @Override
      public void onPlayerError(com.google.android.exoplayer2.PlaybackException error) {
        listener.onPlayerError(new PlaybackException(error.getMessage(), error.getCause(), error.errorCode));
      }

      @Override
      public void onVideoSizeChanged(com.google.android.exoplayer2.video.VideoSize videoSize) {
        listener.onVideoSizeChanged(new VideoSize(videoSize.width, videoSize.height));
      }
    };
    listeners.put(listener, forwarder);
    player.addListener(forwarder);
  }

  @Override
  public void removeListener(Listener listener) {
    com.google.android.exoplayer2.Player.Listener forwarder = listeners.remove(listener);
    if (forwarder != null) player.removeListener(forwarder);
  }

  @Override public void setMediaSource(MediaSource mediaSource) { player.setMediaSource(mediaSource.getExoPlayerSource()); }
  @Override public void setVideoSurface(Surface surface) { player.setVideoSurface(surface); }
  @Override public void prepare() { player.prepare(); }
  @Override public void play() { player.play(); }
  @Override public void pause() { player.pause(); }
  @Override public boolean isPlaying() { return player.isPlaying(); }
  @Override public void setPlayWhenReady(boolean playWhenReady) { player.setPlayWhenReady(playWhenReady); }
  @Override public void seekTo(long positionMs) { player.seekTo(positionMs); }
  @Override public long getDuration() { return player.getDuration(); }
  @Override public long getCurrentPosition() { return player.getCurrentPosition(); }
  @Override public void setVolume(float volume) { player.setVolume(volume); }
  @Override public float getVolume() { return player.getVolume(); }
  @Override public void setRepeatMode(int repeatMode) { player.setRepeatMode(repeatMode); }
  @Override public void release() { player.release(); }

  @Override
  public androidx.media3.common.Tracks getCurrentTracks() {
    return new androidx.media3.common.Tracks(player.getCurrentTracks());
  }

  /** Hears the renderers' events: keeps the player's state and tells its analytics. */
  public static final class ComponentListener implements VideoRendererEventListener, AudioRendererEventListener {
    public final ExoPlayerImpl player;

    ComponentListener(ExoPlayerImpl player) {
      this.player = player;
    }

    @Override
    public void onVideoEnabled(DecoderCounters counters) {
      player.videoDecoderCounters = counters;
      player.analyticsCollector.onVideoEnabled(counters);
    }

    @Override
    public void onAudioSinkError(Exception audioSinkError) {
      player.analyticsCollector.onAudioSinkError(audioSinkError);
    }

    @Override
    public void onAudioTrackInitialized(AudioSink.AudioTrackConfig audioTrackConfig) {
      player.analyticsCollector.onAudioTrackInitialized(audioTrackConfig);
    }
  }
}
