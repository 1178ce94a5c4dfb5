// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.exoplayer;

/** Counts of a decoder's work. */
public final class DecoderCounters {
  public int decoderInitCount;
  public int decoderReleaseCount;
  public int renderedOutputBufferCount;
  public int droppedBufferCount;
}
