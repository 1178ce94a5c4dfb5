package app.video;

import androidx.media3.exoplayer.video.VideoRendererEventListener;

/** The renderer events that a video renderer's dispatcher hands to the player's listener. */
public final class ViewCallbackHolder {
    private ViewCallbackHolder() {
    }

    /** One event, told to the listener (app.bridge.CallbackRunnable kind 17). */
    public interface Update {
        void applyTo(VideoRendererEventListener listener);
    }
}
