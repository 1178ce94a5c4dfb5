// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.datasource.cache;

import androidx.media3.database.StandaloneDatabaseProvider;
import java.io.File;

/** A disk cache of media in one directory. */
public final class SimpleCache {
  public final com.google.android.exoplayer2.upstream.cache.SimpleCache exoPlayerCache;

  public SimpleCache(File cacheDir, NoOpCacheEvictor evictor, StandaloneDatabaseProvider databaseProvider) {
    exoPlayerCache = new com.google.android.exoplayer2.upstream.cache.SimpleCache(cacheDir, evictor.exoPlayerEvictor, databaseProvider.exoPlayerProvider);
  }

  public void release() {
    exoPlayerCache.release();
  }
}
