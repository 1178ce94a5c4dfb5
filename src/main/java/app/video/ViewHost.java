package app.video;

import androidx.media3.exoplayer.video.VideoRendererEventListener;

/**
 * A media3 video renderer as its inner listeners see it (app.bridge2.DispatchRunnable kind 22):
 * the dispatcher that hands its events to the player's listener on the listener's handler.
 */
public class ViewHost {
    public final VideoRendererEventListener.EventDispatcher eventDispatcher;

    public ViewHost(VideoRendererEventListener.EventDispatcher eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
    }

    /** A listener inside the renderer: its updates go out through the host's dispatcher. */
    public static class Listener {
        public final ViewHost host;

        public Listener(ViewHost host) {
            this.host = host;
        }
    }
}
