// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.video.internal.encoder;

/** An audio or video encoder. */
public interface Encoder {
  void release();
}
