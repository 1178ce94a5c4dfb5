// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.exoplayer.video;

import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.media3.exoplayer.DecoderCounters;

/** Told of a video renderer's events. */
public interface VideoRendererEventListener {
  /** The renderer was enabled; counters will count its decoder's work. */
  default void onVideoEnabled(DecoderCounters counters) {}

  /** The renderer released its decoder. */
  default void onVideoDecoderReleased(String decoderName) {}

  /** Hands a renderer's events to a listener on the listener's handler. */
  final class EventDispatcher {
    @Nullable public final Handler handler;
    public final VideoRendererEventListener listener;

    public EventDispatcher(@Nullable Handler handler, @Nullable VideoRendererEventListener listener) {
      this.handler = listener != null ? handler : null;
      this.listener = listener;
    }

    /** Tells the listener that the renderer was enabled. */
    public void enabled(DecoderCounters counters) {
      if (handler != null) {
        handler.post(() -> listener.onVideoEnabled(counters));
      }
    }

    /** Tells the listener that the renderer released its decoder. */
    public void decoderReleased(String decoderName) {
      if (handler != null) {
        handler.post(() -> listener.onVideoDecoderReleased(decoderName));
      }
    }
  }
}
