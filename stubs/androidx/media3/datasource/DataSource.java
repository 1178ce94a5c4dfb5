// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.datasource;

/** Reads media data. */
public interface DataSource {
  /** Makes data sources: the ExoPlayer 2 data sources that do the reading. */
  interface Factory extends com.google.android.exoplayer2.upstream.DataSource.Factory {}
}
