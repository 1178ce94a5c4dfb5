// Stand-in for play-services-base's BasePendingResult (the library is not served): a result that
// is set once, or failed with a status through the subclass's createFailedResult.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.concurrent.CountDownLatch;

public abstract class BasePendingResult<R extends Result> {
  private final CountDownLatch ready = new CountDownLatch(1);
  private R result;

  protected abstract R createFailedResult(Status status);

  public final synchronized boolean isReady() {
    return ready.getCount() == 0;
  }

  public final void setResult(R result) {
    synchronized (this) {
      if (isReady()) {
        return;
      }
      this.result = result;
    }
    ready.countDown();
  }

  public final void forceFailureUnlessReady(Status status) {
    if (!isReady()) {
      setResult(createFailedResult(status));
    }
  }

  public final R await() {
    try {
      ready.await();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    synchronized (this) {
      return result;
    }
  }
}
