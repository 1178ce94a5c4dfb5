// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.extractor;

/** Receives what an extractor finds in a container: its tracks and how to seek in it. */
public interface ExtractorOutput {
  TrackOutput track(int id, int type);

  void endTracks();

  void seekMap(SeekMap seekMap);
}
