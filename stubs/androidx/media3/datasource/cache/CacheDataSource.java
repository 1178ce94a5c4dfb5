// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.datasource.cache;

import androidx.media3.datasource.DataSource;

/** Reads media through a cache: from the cache when it holds the data, else from upstream. */
public final class CacheDataSource {
  public static final int FLAG_IGNORE_CACHE_ON_ERROR = 2;

  private CacheDataSource() {}

  public static final class Factory implements DataSource.Factory {
    public SimpleCache cache;
    public DataSource.Factory upstreamDataSourceFactory;
    public DataSource.Factory cacheReadDataSourceFactory;
    public int flags;

    @Override
    public com.google.android.exoplayer2.upstream.DataSource createDataSource() {
      com.google.android.exoplayer2.upstream.cache.CacheDataSource.Factory factory = new com.google.android.exoplayer2.upstream.cache.CacheDataSource.Factory()
          .setUpstreamDataSourceFactory(upstreamDataSourceFactory)
          .setFlags(flags);
      if (cache != null) factory.setCache(cache.exoPlayerCache);
      if (cacheReadDataSourceFactory != null) factory.setCacheReadDataSourceFactory(cacheReadDataSourceFactory);
      return factory.createDataSource();
    }
  }
}
