package videoplayer;

import com.google.android.exoplayer2.ExoPlayer;

import io.flutter.view.TextureRegistry;

/** One video_player player: the ExoPlayer and the Flutter texture it draws into. */
public final class VideoPlayer {
    public final ExoPlayer player;
    public final TextureRegistry.SurfaceProducer surfaceProducer;

    public VideoPlayer(ExoPlayer player, TextureRegistry.SurfaceProducer surfaceProducer) {
        this.player = player;
        this.surfaceProducer = surfaceProducer;
        player.setVideoSurface(surfaceProducer.getSurface());
    }
}
