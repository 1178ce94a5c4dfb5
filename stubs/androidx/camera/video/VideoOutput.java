// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.video;

/** Where a VideoCapture sends its frames. */
public interface VideoOutput {}
