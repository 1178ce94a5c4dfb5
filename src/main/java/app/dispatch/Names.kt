// Names the merged classes use for media3 media-source classes: each points at the real class.
package app.dispatch

typealias ChunkSource = androidx.media3.exoplayer.source.MediaSource
typealias LoadInfo = androidx.media3.exoplayer.source.MediaLoadData
