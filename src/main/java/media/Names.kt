// Names the merged classes use for media3 classes: each points at the real class.
package media

typealias TrackGroup = androidx.media3.common.TrackGroup
