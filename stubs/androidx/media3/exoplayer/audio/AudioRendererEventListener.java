// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.exoplayer.audio;

import android.os.Handler;
import androidx.annotation.Nullable;

/** Told of an audio renderer's events. */
public interface AudioRendererEventListener {
  /** The audio sink failed; playback may go on. */
  default void onAudioSinkError(Exception audioSinkError) {}

  /** The audio sink set up an audio track. */
  default void onAudioTrackInitialized(AudioSink.AudioTrackConfig audioTrackConfig) {}

  /** Hands a renderer's events to a listener on the listener's handler. */
  final class EventDispatcher {
    @Nullable public final Handler handler;
    public final AudioRendererEventListener listener;

    public EventDispatcher(@Nullable Handler handler, @Nullable AudioRendererEventListener listener) {
      this.handler = listener != null ? handler : null;
      this.listener = listener;
    }

    /** Tells the listener that the audio sink failed. */
    public void audioSinkError(Exception audioSinkError) {
      if (handler != null) {
        handler.post(() -> listener.onAudioSinkError(audioSinkError));
      }
    }

    /** Tells the listener that the audio sink set up an audio track. */
    public void audioTrackInitialized(AudioSink.AudioTrackConfig audioTrackConfig) {
      if (handler != null) {
        handler.post(() -> listener.onAudioTrackInitialized(audioTrackConfig));
      }
    }
  }
}
