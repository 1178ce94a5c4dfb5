// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.common;

import android.util.SparseBooleanArray;

/** A set of int flags, such as the events that happened together. */
public final class FlagSet {
  private final SparseBooleanArray flags;

  public FlagSet(int... flags) {
    this.flags = new SparseBooleanArray();
    for (int flag : flags) {
      this.flags.append(flag, true);
    }
  }

  public boolean contains(int flag) {
    return flags.get(flag);
  }

  public int size() {
    return flags.size();
  }

  public int get(int index) {
    return flags.keyAt(index);
  }
}
