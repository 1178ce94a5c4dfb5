// Names the merged classes use for CameraX's video output: each points at the real class.
package video

typealias OutputState = androidx.camera.video.VideoOutput
