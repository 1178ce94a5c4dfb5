package concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A scheduled executor made of two: scheduledExecutor only keeps the time, and each task runs on
 * executor when its time comes. What it hands out is a ScheduledTaskFuture.
 */
public final class TaskScheduler {
  public final ExecutorService executor;
  public final ScheduledExecutorService scheduledExecutor;

  public TaskScheduler(ExecutorService executor, ScheduledExecutorService scheduledExecutor) {
    this.executor = executor;
    this.scheduledExecutor = scheduledExecutor;
  }

  public <V> ScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit) {
    return new ScheduledTaskFuture<>(new CallableScheduleTask(this, callable, delay, unit));
  }

  public ScheduledFuture<?> scheduleWithFixedDelay(
      Runnable task, long initialDelay, long delay, TimeUnit unit) {
    return new ScheduledTaskFuture<>(
        new FixedDelayScheduleTask(this, task, initialDelay, delay, unit));
  }
}
