// Names the merged classes use for media3 renderer internals: each points at the real class.
package app.render

typealias ViewBinder = androidx.media3.exoplayer.audio.AudioRendererEventListener.EventDispatcher
