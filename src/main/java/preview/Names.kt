// Names the merged classes use for zxing-android-embedded's camera: each points at the real class.
package preview

typealias Preview = com.journeyapps.barcodescanner.camera.CameraInstance
