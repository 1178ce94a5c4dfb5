package dispatch;

import android.view.View;

import app.player2.PipContainer;

/**
 * Posted when a video step's container shows its player at full size (kind 18,
 * PipContainer.setState): the mute icons come back as the player's volume stands (muted shows the
 * overlay icon, unmuted the poster icon); before there is a player, as the step's media asks. The
 * pause control (thumbnail) shows while the player plays, the play control (logo) while it does not.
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
        boolean muted = container.controller != null && container.controller.player != null ? container.controller.player.getVolume() == 0f
                : container.videoInfo != null && container.videoInfo.media != null && container.videoInfo.media.muted;
        container.overlayView.setVisibility(muted ? View.VISIBLE : View.GONE);
        container.posterView.setVisibility(muted ? View.GONE : View.VISIBLE);
        if (container.logo != null) {
            boolean playing = container.controller != null && container.controller.isPlaying();
            container.thumbnail.setVisibility(playing ? View.VISIBLE : View.GONE);
            container.logo.setVisibility(playing ? View.GONE : View.VISIBLE);
        }
    }
}
