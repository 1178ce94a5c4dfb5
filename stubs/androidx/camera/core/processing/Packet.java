// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core.processing;

/** Data that moves through a processing pipeline. */
public abstract class Packet<T> {
  public abstract T getData();
}
