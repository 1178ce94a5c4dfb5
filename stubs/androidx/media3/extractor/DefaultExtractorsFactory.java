// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.extractor;

/** The extractors of every container format that ExoPlayer reads. */
public final class DefaultExtractorsFactory implements ExtractorsFactory {
  private final com.google.android.exoplayer2.extractor.DefaultExtractorsFactory factory = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();

  @Override
  public com.google.android.exoplayer2.extractor.ExtractorsFactory getExoPlayerFactory() {
    return factory;
  }
}
