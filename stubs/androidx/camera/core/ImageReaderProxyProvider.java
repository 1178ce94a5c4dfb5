// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core;

/** Makes the image readers of a capture pipeline. */
public interface ImageReaderProxyProvider {}
