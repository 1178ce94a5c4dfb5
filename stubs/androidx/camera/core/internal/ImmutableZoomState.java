// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core.internal;

import androidx.camera.core.ZoomState;

/** A zoom state whose values do not change. */
public abstract class ImmutableZoomState implements ZoomState {}
