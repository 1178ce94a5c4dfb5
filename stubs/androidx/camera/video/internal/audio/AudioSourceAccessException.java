// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.video.internal.audio;

/** The audio source could not be read (the microphone is gone or taken). */
public class AudioSourceAccessException extends Exception {
  public AudioSourceAccessException(String message, Throwable cause) {
    super(message, cause);
  }
}
