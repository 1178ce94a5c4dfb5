// Names the merged classes use for the device's API level: the framework's own value.
package platform

object DeviceInfo {
    @JvmField
    val sdkLevel: Int = android.os.Build.VERSION.SDK_INT
}
