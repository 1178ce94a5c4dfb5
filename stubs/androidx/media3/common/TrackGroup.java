// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.common;

/** Tracks of one media stream that carry the same content in different formats. */
public final class TrackGroup {
  public final String id;
  public final int length;
  public final int type;
  private final com.google.android.exoplayer2.source.TrackGroup group;

  public TrackGroup(com.google.android.exoplayer2.source.TrackGroup group) {
    this.group = group;
    this.id = group.id;
    this.length = group.length;
    this.type = group.type;
  }

  /** The format of the track at the index. */
  public Format getFormat(int index) {
    return new Format(group.getFormat(index));
  }
}
