// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.exoplayer.source;

/** Media that a player can load. */
public interface MediaSource {
  /** The ExoPlayer 2 source that does the loading. */
  com.google.android.exoplayer2.source.MediaSource getExoPlayerSource();

  /** Who prepares a source and releases it again: a player. */
  interface MediaSourceCaller {}

  /** Names a period of the media: its period's uid and where in the sequence of windows it falls. */
  final class MediaPeriodId {
    public final Object periodUid;
    public final long windowSequenceNumber;

    public MediaPeriodId(Object periodUid, long windowSequenceNumber) {
      this.periodUid = periodUid;
      this.windowSequenceNumber = windowSequenceNumber;
    }
  }
}
