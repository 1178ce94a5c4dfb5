package app.media

/** The device's API level, read once (media3's Util.SDK_INT under the name the merged classes use). */
object Constants {
    @JvmField
    val API_LEVEL: Int = android.os.Build.VERSION.SDK_INT
}
