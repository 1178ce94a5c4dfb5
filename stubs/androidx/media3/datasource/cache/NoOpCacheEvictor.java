// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.datasource.cache;

/** Never evicts: the cache keeps everything. */
public final class NoOpCacheEvictor {
  public final com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor exoPlayerEvictor = new com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor();
}
