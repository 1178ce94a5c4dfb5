// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core.impl;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

/** A value that is set from outside and can be read at any time. */
public final class MutableStateObservable<T> {
  private volatile T state;

  private MutableStateObservable(T initialState) {
    state = initialState;
  }

  public static <T> MutableStateObservable<T> withInitialState(T initialState) {
    return new MutableStateObservable<>(initialState);
  }

  public void setState(T state) {
    this.state = state;
  }

  /** The current value, as a future that is already done. */
  public ListenableFuture<T> fetchData() {
    return Futures.immediateFuture(state);
  }
}
