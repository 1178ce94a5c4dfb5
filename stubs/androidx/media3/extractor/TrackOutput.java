// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.extractor;

/** Receives one track's samples from an extractor. */
public interface TrackOutput {
  void sampleData(byte[] data, int offset, int length);
}
