// Names the merged classes use for media3's event flags: each points at the real class.
package common

typealias EventFlags = androidx.media3.common.FlagSet
