package tasks;

import android.view.View;

import app.player2.PipContainer;

/**
 * Posted when a video step's container hides its player (kind 25, PipContainer.setState): the mute
 * icons are hidden with it (app/bridge4/MultiTaskRunnable 19 hides the overlay icon alone).
 */
public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        PipContainer container = (PipContainer) target;
        container.volumeOffIcon.setVisibility(View.GONE);
        container.volumeOnIcon.setVisibility(View.GONE);
    }
}
