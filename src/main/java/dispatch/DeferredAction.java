package dispatch;

import android.view.View;

import app.player2.PipContainer;

/**
 * Posted when a video step's container shows its player at full size (kind 18,
 * PipContainer.setState): the mute icons come back as the player's volume stands (muted shows the
 * volume-off icon, unmuted the volume-on icon); before there is a player, as the step's media asks. The
 * pause control (pauseIcon) shows while the player plays, the play control (playIcon) while it does not.
 */
public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        PipContainer container = (PipContainer) target;
        boolean muted = container.videoView != null && container.videoView.player != null ? container.videoView.player.getVolume() == 0f
                : container.videoNode != null && container.videoNode.media != null && container.videoNode.media.muted;
        container.volumeOffIcon.setVisibility(muted ? View.VISIBLE : View.GONE);
        container.volumeOnIcon.setVisibility(muted ? View.GONE : View.VISIBLE);
        if (container.playIcon != null) {
            boolean playing = container.videoView != null && container.videoView.isPlaying();
            container.pauseIcon.setVisibility(playing ? View.VISIBLE : View.GONE);
            container.playIcon.setVisibility(playing ? View.GONE : View.VISIBLE);
        }
    }
}
