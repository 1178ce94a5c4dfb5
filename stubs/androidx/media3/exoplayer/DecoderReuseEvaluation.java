// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.exoplayer;

import androidx.media3.common.Format;

/** Whether a decoder set up for one format can go on with another. */
public final class DecoderReuseEvaluation {
  public final String decoderName;
  public final Format oldFormat;
  public final Format newFormat;
  public final int result;

  public DecoderReuseEvaluation(String decoderName, Format oldFormat, Format newFormat, int result) {
    this.decoderName = decoderName;
    this.oldFormat = oldFormat;
    this.newFormat = newFormat;
    this.result = result;
  }
}
