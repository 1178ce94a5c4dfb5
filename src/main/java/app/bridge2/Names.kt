// Names the merged classes use for library members under R8's or their own names: each hands on to the real member.
package app.bridge2

internal fun androidx.media3.common.Player.currentTracks(): androidx.media3.common.Tracks = getCurrentTracks()
internal val androidx.media3.common.Tracks.Group.value get() = mediaTrackGroup
