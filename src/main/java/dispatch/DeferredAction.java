package dispatch;

import android.view.View;

import app.player2.PipContainer;

/**
 * Posted when a video step's container shows its player at full size (kind 18,
 * PipContainer.setState): the mute icons come back as the player's volume stands (muted shows the
 * overlay icon, unmuted the poster icon); before there is a player, as the step's media asks.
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
    }
}
