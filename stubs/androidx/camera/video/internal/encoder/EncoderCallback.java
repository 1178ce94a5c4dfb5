// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.video.internal.encoder;

/** Hears what an encoder puts out. */
public interface EncoderCallback {
  void onEncodedData(EncodedData encodedData);

  /** The encoder's output format is known or changed. */
  default void onOutputConfigUpdate(OutputConfig outputConfig) {}
}
