// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core.impl.utils.futures;

import com.google.common.util.concurrent.ListenableFuture;

/** CameraX's base of futures that are done when made: the project only names it (app.future). */
public abstract class ImmediateFuture<V> implements ListenableFuture<V> {
}
