// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.video.internal.encoder;

/** A buffer of the encoder's input that a producer fills. */
public interface InputBuffer {
  /** Gives the buffer back unused; false when it was already submitted or cancelled. */
  boolean cancel();
}
