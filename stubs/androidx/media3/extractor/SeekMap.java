// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.extractor;

/** Where in a stream a time can be found. */
public interface SeekMap {
  boolean isSeekable();

  long getDurationUs();

  /** A stream that can't be seeked: every position maps to its start. */
  final class Unseekable implements SeekMap {
    private final long durationUs;

    public Unseekable(long durationUs) {
      this.durationUs = durationUs;
    }

    @Override
    public boolean isSeekable() {
      return false;
    }

    @Override
    public long getDurationUs() {
      return durationUs;
    }
  }
}
