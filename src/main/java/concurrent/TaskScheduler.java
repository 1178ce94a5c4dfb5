/*
 * Each scheduling method wraps a schedule task in a ScheduledTaskFuture, whose constructor calls
 * the task's schedule with a Completer, so the timer is set before the future is returned. The
 * scheduled work later settles that future through the Completer. Plain execute goes straight to
 * executor, with no timer and no future. Every lifecycle method reads or changes only executor and
 * never touches scheduledExecutor.
 */
package concurrent;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A scheduled executor made of two: scheduledExecutor only keeps the time, and each task runs on
 * executor when its time comes. What it hands out is a ScheduledTaskFuture. Shutting down shuts
 * the executor down; the scheduled executor is shared.
 */
public final class TaskScheduler extends AbstractExecutorService implements ScheduledExecutorService {
  public final ExecutorService executor;
  public final ScheduledExecutorService scheduledExecutor;

  public TaskScheduler(ExecutorService executor, ScheduledExecutorService scheduledExecutor) {
    this.executor = executor;
    this.scheduledExecutor = scheduledExecutor;
  }

  @Override
  public ScheduledFuture<?> schedule(Runnable task, long delay, TimeUnit unit) {
    // The timer is already running on scheduledExecutor when this returns, because the
    // ScheduledTaskFuture constructor does the scheduling.
    return new ScheduledTaskFuture<>(new DelayedScheduleTask(this, task, delay, unit));
  }

  @Override
  public <V> ScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit) {
    return new ScheduledTaskFuture<>(new CallableScheduleTask(this, callable, delay, unit));
  }

  @Override
  public ScheduledFuture<?> scheduleAtFixedRate(
      Runnable task, long initialDelay, long period, TimeUnit unit) {
    return new ScheduledTaskFuture<>(
        new FixedRateScheduleTask(this, task, initialDelay, period, unit));
  }

  @Override
  public ScheduledFuture<?> scheduleWithFixedDelay(
      Runnable task, long initialDelay, long delay, TimeUnit unit) {
    return new ScheduledTaskFuture<>(
        new FixedDelayScheduleTask(this, task, initialDelay, delay, unit));
  }

  @Override
  public void execute(Runnable command) {
    // This bypasses scheduledExecutor and returns nothing, so the task's exceptions go wherever
    // executor sends them.
    executor.execute(command);
  }

  @Override
  public void shutdown() {
    // This does not cancel timers that are already set on scheduledExecutor for this scheduler.
    executor.shutdown();
  }

  @Override
  public List<Runnable> shutdownNow() {
    // The list holds only executor's queued tasks; ticks still waiting on scheduledExecutor are
    // not in it.
    return executor.shutdownNow();
  }

  @Override
  public boolean isShutdown() {
    return executor.isShutdown();
  }

  @Override
  public boolean isTerminated() {
    // This reports on executor alone, whatever is still pending on scheduledExecutor.
    return executor.isTerminated();
  }

  @Override
  public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
    return executor.awaitTermination(timeout, unit);
  }
}
