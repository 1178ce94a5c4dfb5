// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core.impl.utils.futures;

import com.google.common.util.concurrent.ListenableFuture;

/** Turns a value into a future of another value. */
public interface AsyncFunction<I, O> {
  ListenableFuture<O> apply(I input) throws Exception;
}
