// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core.impl.utils.futures;

import com.google.common.util.concurrent.ListenableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/** A future that is done when it is made; its listeners run at once. */
public abstract class ImmediateFuture<V> implements ListenableFuture<V> {
  @Override
  public void addListener(Runnable listener, Executor executor) {
    executor.execute(listener);
  }

  @Override
  public boolean cancel(boolean mayInterruptIfRunning) {
    return false;
  }

  @Override
  public boolean isCancelled() {
    return false;
  }

  @Override
  public boolean isDone() {
    return true;
  }

  @Override
  public V get(long timeout, TimeUnit unit) throws ExecutionException {
    return get();
  }

  @Override
  public abstract V get() throws ExecutionException;

  /** A future that failed with the given cause. */
  public static class ImmediateFailedFuture<V> extends ImmediateFuture<V> {
    private final Throwable cause;

    public ImmediateFailedFuture(Throwable cause) {
      this.cause = cause;
    }

    @Override
    public V get() throws ExecutionException {
      throw new ExecutionException(cause);
    }
  }
}
