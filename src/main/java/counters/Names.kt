// Names the merged classes use for media3's decoder counters: each points at the real class.
package counters

typealias Lock = androidx.media3.exoplayer.DecoderCounters
