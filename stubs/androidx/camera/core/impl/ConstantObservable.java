// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core.impl;

import androidx.camera.core.impl.utils.futures.Futures;
import com.google.common.util.concurrent.ListenableFuture;

/** An observable whose value never changes: each observer is told the one value. */
public final class ConstantObservable<T> implements Observable<T> {
  public final ListenableFuture<T> mValueFuture;

  public ConstantObservable(T value) {
    mValueFuture = Futures.immediateFuture(value);
  }
}
