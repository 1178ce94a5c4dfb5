// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core.impl.utils.futures;

import com.google.common.util.concurrent.ListenableFuture;
import java.util.concurrent.Executor;

/** Futures helpers; handed on to guava's. */
public final class Futures {
  private Futures() {}

  public static <V> ListenableFuture<V> immediateFuture(V value) {
    return com.google.common.util.concurrent.Futures.immediateFuture(value);
  }

  public static <V> ListenableFuture<V> immediateFailedFuture(Throwable cause) {
    return new ImmediateFuture.ImmediateFailedFuture<>(cause);
  }

  /** A future that ends as the given one does, but whose cancellation does not cancel it. */
  public static <V> ListenableFuture<V> nonCancellationPropagating(ListenableFuture<V> future) {
    return com.google.common.util.concurrent.Futures.nonCancellationPropagating(future);
  }

  public static <V> void addCallback(ListenableFuture<V> future, FutureCallback<? super V> callback, Executor executor) {
    com.google.common.util.concurrent.Futures.addCallback(future, new com.google.common.util.concurrent.FutureCallback<V>() {
      @Override
      public void onSuccess(V result) {
        callback.onSuccess(result);
      }

      @Override
      public void onFailure(Throwable t) {
        callback.onFailure(t);
      }
    }, executor);
  }
}
