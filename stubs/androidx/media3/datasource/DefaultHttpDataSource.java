// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.datasource;

/** Reads media over HTTP. */
public final class DefaultHttpDataSource {
  private DefaultHttpDataSource() {}

  public static final class Factory implements DataSource.Factory {
    public String userAgent;

    @Override
    public com.google.android.exoplayer2.upstream.DataSource createDataSource() {
      return new com.google.android.exoplayer2.upstream.DefaultHttpDataSource.Factory().setUserAgent(userAgent).createDataSource();
    }
  }
}
