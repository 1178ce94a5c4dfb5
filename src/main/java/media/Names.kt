// Names the merged classes use for media3 classes: each points at the real class.
package media

typealias Session = androidx.media3.exoplayer.video.VideoRendererEventListener.EventDispatcher
typealias Result = io.flutter.plugin.common.MethodChannel.Result
typealias ListenerEntry = androidx.media3.exoplayer.audio.AudioRendererEventListener.EventDispatcher
typealias MediaEvents = androidx.media3.exoplayer.audio.AudioSink
typealias TrackGroup = androidx.media3.common.TrackGroup
