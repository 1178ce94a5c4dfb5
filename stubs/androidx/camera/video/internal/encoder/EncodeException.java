// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.video.internal.encoder;

/** An error of a media encoder. */
public class EncodeException extends Exception {
  public EncodeException(String message) {
    super(message);
  }
}
