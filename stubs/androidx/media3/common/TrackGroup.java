// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.common;

import java.util.Arrays;

/** Tracks of one kind that carry the same content, of which one is played at a time. */
public final class TrackGroup {
  public final int length;
  public final String id;
  /** The track type (ExoPlayer 2's C.TRACK_TYPE_*), or -1 when unknown. */
  public final int type;
  private final Format[] formats;

  public TrackGroup(Format... formats) {
    this("", formats);
  }

  public TrackGroup(String id, Format... formats) {
    this(id, -1, formats);
  }

  public TrackGroup(com.google.android.exoplayer2.source.TrackGroup group) {
    this(group.id, group.type, formatsOf(group));
  }

  private TrackGroup(String id, int type, Format[] formats) {
    this.id = id;
    this.type = type;
    this.formats = formats;
    this.length = formats.length;
  }

  private static Format[] formatsOf(com.google.android.exoplayer2.source.TrackGroup group) {
    Format[] formats = new Format[group.length];
    for (int i = 0; i < formats.length; i++) formats[i] = new Format(group.getFormat(i));
    return formats;
  }

  public Format getFormat(int index) {
    return formats[index];
  }

  /** The index of the format in the group, or -1. */
  public int indexOf(Format format) {
    return Arrays.asList(formats).indexOf(format);
  }
}
