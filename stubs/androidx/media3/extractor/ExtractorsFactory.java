// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.extractor;

/** Makes the extractors of container formats. */
public interface ExtractorsFactory {
  com.google.android.exoplayer2.extractor.ExtractorsFactory getExoPlayerFactory();
}
