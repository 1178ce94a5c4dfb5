/*
 * A video status listener that shows the container's Lottie view when the video reports stopped,
 * which BufferingPlayerListener does on buffering, and hides it with GONE on start; with no Lottie
 * view both calls do nothing.
 */
package app.player2;

import android.view.View;

public final class VisibilityCallback implements VideoPlayerView.VideoStatusListener {
    public final PipContainer container;

    public VisibilityCallback(PipContainer pipContainer) {
        this.container = pipContainer;
    }

    @Override // app.player2.VideoPlayerView.VideoStatusListener
    public final void onStarted() {
        View view = this.container.lottieView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override // app.player2.VideoPlayerView.VideoStatusListener
    public final void onStopped() {
        View view = this.container.lottieView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
