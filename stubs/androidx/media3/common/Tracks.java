// Stand-in for androidx.media3 (not served): only the members that the project calls; playback is
// handed on to ExoPlayer 2 (com.google.android.exoplayer2).
package androidx.media3.common;

import com.google.common.collect.ImmutableList;

/** The track groups of the current media, each with what the player supports and selected. */
public final class Tracks {
  private final ImmutableList<Group> groups;

  public Tracks(com.google.android.exoplayer2.Tracks tracks) {
    ImmutableList.Builder<Group> builder = ImmutableList.builder();
    for (com.google.android.exoplayer2.Tracks.Group group : tracks.getGroups()) {
      builder.add(new Group(group));
    }
    groups = builder.build();
  }

  public ImmutableList<Group> getGroups() {
    return groups;
  }

  /** One track group of the media. */
  public static final class Group {
    private final com.google.android.exoplayer2.Tracks.Group group;

    public Group(com.google.android.exoplayer2.Tracks.Group group) {
      this.group = group;
    }

    public TrackGroup getMediaTrackGroup() {
      return new TrackGroup(group.getMediaTrackGroup());
    }

    public boolean isSelected() {
      return group.isSelected();
    }
  }
}
