// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.datasource;

/** Reads media from local files. */
public final class FileDataSource {
  private FileDataSource() {}

  public static final class Factory implements DataSource.Factory {
    @Override
    public com.google.android.exoplayer2.upstream.DataSource createDataSource() {
      return new com.google.android.exoplayer2.upstream.FileDataSource.Factory().createDataSource();
    }
  }
}
