// Names the merged classes use for CameraX's recorder classes: each points at the real class.
package app.task

typealias WidgetHeader = androidx.camera.video.Recorder
typealias Resource = androidx.camera.video.MediaSpec
