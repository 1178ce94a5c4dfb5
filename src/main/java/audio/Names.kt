// Names the merged classes use for camera-video's audio: each points at the real class.
package audio

typealias AudioError = androidx.camera.video.internal.audio.AudioSourceAccessException
typealias AudioSource = androidx.camera.video.internal.audio.AudioSource
