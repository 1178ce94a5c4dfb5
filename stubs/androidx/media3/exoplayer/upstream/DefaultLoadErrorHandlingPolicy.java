// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.exoplayer.upstream;

/** Retries failed loads a few times, as ExoPlayer does by default. */
public final class DefaultLoadErrorHandlingPolicy {
  public final com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy exoPlayerPolicy = new com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy();
}
