// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.video.internal.encoder;

/** A piece of the encoder's output. */
public interface EncodedData {}
