// Names the merged classes use for media3's video renderer events: each points at the real class.
package app.video

typealias ViewBinder = androidx.media3.exoplayer.video.VideoRendererEventListener.EventDispatcher
