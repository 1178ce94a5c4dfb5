// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.exoplayer.source;

import androidx.media3.extractor.ExtractorsFactory;

/** Extracts with the extractors that a factory makes. */
public final class BundledExtractorsAdapter implements ProgressiveMediaExtractor {
  final ExtractorsFactory extractorsFactory;

  public BundledExtractorsAdapter(ExtractorsFactory extractorsFactory) {
    this.extractorsFactory = extractorsFactory;
  }
}
