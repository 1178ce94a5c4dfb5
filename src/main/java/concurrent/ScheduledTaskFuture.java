package concurrent;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The future that TaskScheduler hands out. Its Schedulable puts the work on the scheduled
 * executor and gets a Completer, through which the work settles this future. Settling or
 * cancelling it cancels the scheduled work, so a periodic task stops after its first failure.
 */
public final class ScheduledTaskFuture<V> implements ScheduledFuture<V> {

  /** Schedules the work on the scheduled executor; the work settles the future through completer. */
  public interface Schedulable {
    ScheduledFuture schedule(Completer completer);
  }

  /** Handed to the scheduled work; owner is the future that it settles. */
  public static final class Completer {
    public final ScheduledTaskFuture owner;

    Completer(ScheduledTaskFuture owner) {
      this.owner = owner;
    }
  }

  private final CountDownLatch done = new CountDownLatch(1);
  // Volatile: the work may settle this future from another thread while the constructor runs.
  private volatile ScheduledFuture upstream;
  private boolean settled;
  private boolean cancelled;
  private V value;
  private Throwable failure;

  public ScheduledTaskFuture(Schedulable schedulable) {
    this.upstream = schedulable.schedule(new Completer(this));
    // Work that settled the future before upstream was set leaves nothing to run again.
    if (isDone()) {
      upstream.cancel(false);
    }
  }

  public boolean set(V value) {
    return settle(value, null, false);
  }

  public boolean setException(Throwable failure) {
    return settle(null, failure, false);
  }

  private boolean settle(V value, Throwable failure, boolean cancel) {
    synchronized (this) {
      if (settled) {
        return false;
      }
      settled = true;
      cancelled = cancel;
      this.value = value;
      this.failure = failure;
    }
    done.countDown();
    ScheduledFuture scheduled = upstream;
    if (scheduled != null) {
      scheduled.cancel(false);
    }
    return true;
  }

  @Override
  public boolean cancel(boolean mayInterruptIfRunning) {
    if (!settle(null, null, true)) {
      return false;
    }
    upstream.cancel(mayInterruptIfRunning);
    return true;
  }

  @Override
  public synchronized boolean isCancelled() {
    return cancelled;
  }

  @Override
  public synchronized boolean isDone() {
    return settled;
  }

  @Override
  public V get() throws InterruptedException, ExecutionException {
    done.await();
    return result();
  }

  @Override
  public V get(long timeout, TimeUnit unit)
      throws InterruptedException, ExecutionException, TimeoutException {
    if (!done.await(timeout, unit)) {
      throw new TimeoutException();
    }
    return result();
  }

  private synchronized V result() throws ExecutionException {
    if (cancelled) {
      throw new CancellationException();
    }
    if (failure != null) {
      throw new ExecutionException(failure);
    }
    return value;
  }

  @Override
  public long getDelay(TimeUnit unit) {
    return upstream.getDelay(unit);
  }

  @Override
  public int compareTo(Delayed other) {
    return upstream.compareTo(other);
  }
}
