// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.exoplayer;

import android.content.Context;
import android.view.Surface;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.source.MediaSource;

/** A player of media sources. */
public interface ExoPlayer extends Player {
  void setMediaSource(MediaSource mediaSource);

  void setVideoSurface(Surface surface);

  final class Builder {
    private final Context context;

    public Builder(Context context) {
      this.context = context;
    }

    public ExoPlayer build() {
      return new ExoPlayerImpl(new com.google.android.exoplayer2.ExoPlayer.Builder(context).build());
    }
  }
}
