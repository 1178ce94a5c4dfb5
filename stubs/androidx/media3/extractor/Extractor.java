// Stand-in for androidx.media3 (not served): only the members that the project calls; extraction is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.extractor;

/** Extracts media samples from a container format. */
public interface Extractor {
  /** The extractor that does the work when this one wraps another; itself otherwise. */
  default Extractor getUnderlyingImplementation() {
    return this;
  }
}
