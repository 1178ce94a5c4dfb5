// Names the merged classes use for media3 playback internals: each points at the real class.
package app.playback

typealias Session = androidx.media3.exoplayer.video.VideoRendererEventListener.EventDispatcher

/** media3's Util.SDK_INT: the device's API level. */
object Constants {
    @JvmField
    val sdkInt: Int = android.os.Build.VERSION.SDK_INT
}
