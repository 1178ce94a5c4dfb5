// Names the merged classes use for media3's tracks: each points at the real class.
package tracks

typealias TrackGroupInfo = androidx.media3.common.Tracks.Group
