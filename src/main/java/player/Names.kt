// Names the merged classes use for media3's player: each points at the real class.
package player

typealias PlayerState = androidx.media3.common.Player
