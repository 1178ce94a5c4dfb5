// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.exoplayer.analytics;

/** Which player something is for. */
public final class PlayerId {
  public static final PlayerId UNSET = new PlayerId();
}
