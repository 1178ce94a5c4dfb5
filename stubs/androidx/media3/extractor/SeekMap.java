// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.extractor;

/** Where in a stream a time can be found. */
public interface SeekMap {
  boolean isSeekable();

  long getDurationUs();
}
