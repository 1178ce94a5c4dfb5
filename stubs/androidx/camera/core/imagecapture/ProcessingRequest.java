// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core.imagecapture;

/** A capture request on its way through the image pipeline. */
public class ProcessingRequest {}
