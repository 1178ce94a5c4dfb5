// Names the merged classes use for media3 playback internals: each points at the real class.
package app.playback

typealias Session = androidx.media3.exoplayer.video.VideoRendererEventListener.EventDispatcher
