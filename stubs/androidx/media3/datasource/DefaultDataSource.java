// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.datasource;

import android.content.Context;

/** Reads media from files, assets, content URIs and HTTP. */
public final class DefaultDataSource {
  private DefaultDataSource() {}

  public static final class Factory implements DataSource.Factory {
    private final com.google.android.exoplayer2.upstream.DefaultDataSource.Factory factory;

    public Factory(Context context) {
      factory = new com.google.android.exoplayer2.upstream.DefaultDataSource.Factory(context);
    }

    @Override
    public com.google.android.exoplayer2.upstream.DataSource createDataSource() {
      return factory.createDataSource();
    }
  }
}
