// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.common.util;

/** The listeners of a player, told of its events one event at a time. */
public final class ListenerSet {
  private ListenerSet() {}

  /** An event that one listener is told of. */
  public interface Event<T> {
    void invoke(T listener);
  }
}
