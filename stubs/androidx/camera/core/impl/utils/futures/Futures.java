// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core.impl.utils.futures;

import com.google.common.util.concurrent.ListenableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/** Futures helpers; handed on to guava's. */
public final class Futures {
  private Futures() {}

  public static <V> ListenableFuture<V> immediateFuture(V value) {
    return com.google.common.util.concurrent.Futures.immediateFuture(value);
  }

  public static <V> ListenableFuture<V> immediateFailedFuture(Throwable cause) {
    return com.google.common.util.concurrent.Futures.immediateFailedFuture(cause);
  }

  /** A future that ends as the given one does, but whose cancellation does not cancel it. */
  public static <V> ListenableFuture<V> nonCancellationPropagating(ListenableFuture<V> future) {
    return com.google.common.util.concurrent.Futures.nonCancellationPropagating(future);
  }

  /** Tells the callback, on the executor, how the future ended. */
  public static <V> void addCallback(ListenableFuture<V> future, FutureCallback<? super V> callback, Executor executor) {
    future.addListener(new CallbackListener<>(future, callback), executor);
  }

  /** Run when its future is done: hands the value or the failure to the callback. */
  public static class CallbackListener<V> implements Runnable {
    final Future<V> mFuture;
    final FutureCallback<? super V> mCallback;

    public CallbackListener(Future<V> future, FutureCallback<? super V> callback) {
      mFuture = future;
      mCallback = callback;
    }

    @Override
    public void run() {
      final V value;
      try {
        value = com.google.common.util.concurrent.Futures.getDone(mFuture);
      } catch (ExecutionException e) {
        Throwable cause = e.getCause();
        mCallback.onFailure(cause != null ? cause : e);
        return;
      } catch (RuntimeException | Error e) {
        mCallback.onFailure(e);
        return;
      }
      mCallback.onSuccess(value);
    }
  }
}
