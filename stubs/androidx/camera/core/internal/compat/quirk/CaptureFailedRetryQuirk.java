// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core.internal.compat.quirk;

/** A device on which a failed capture is retried once. */
public final class CaptureFailedRetryQuirk {}
