// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.common.text;

import java.util.List;

/** The subtitle cues shown at one time. */
public final class CueGroup {
  public final List<Object> cues;
  public final long presentationTimeUs;

  public CueGroup(List<Object> cues, long presentationTimeUs) {
    this.cues = cues;
    this.presentationTimeUs = presentationTimeUs;
  }
}
