// Names the merged classes use for a decoded sample's buffer info: each points at the real class.
package playback

typealias SampleInfo = android.media.MediaCodec.BufferInfo
