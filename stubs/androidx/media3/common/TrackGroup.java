// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.common;

import java.util.Arrays;

/** Tracks of one kind that carry the same content, of which one is played at a time. */
public final class TrackGroup {
  public final int length;
  public final String id;
  private final Format[] formats;

  public TrackGroup(Format... formats) {
    this("", formats);
  }

  public TrackGroup(String id, Format... formats) {
    this.id = id;
    this.formats = formats;
    this.length = formats.length;
  }

  public Format getFormat(int index) {
    return formats[index];
  }

  /** The index of the format in the group, or -1. */
  public int indexOf(Format format) {
    return Arrays.asList(formats).indexOf(format);
  }
}
