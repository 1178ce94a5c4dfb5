/*
 * Schedules a Runnable to run once after delay in unit. When the delay elapses, EventRunnable kind
 * 0 passes the task to the scheduler's general executor inside a TaskCompletionRunnable. That
 * runnable completes the Completer's future with null on success or with the thrown exception.
 */
package concurrent;

import concurrent.ScheduledTaskFuture.Completer;
import concurrent.ScheduledTaskFuture.Schedulable;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class DelayedScheduleTask implements Schedulable {

  public final TaskScheduler scheduler;
  public final Runnable task;
  public final long delay;
  public final TimeUnit unit;

  public DelayedScheduleTask(TaskScheduler scheduler, Runnable task, long delay, TimeUnit unit) {
    this.scheduler = scheduler;
    this.task = task;
    this.delay = delay;
    this.unit = unit;
  }

  @Override
  public ScheduledFuture schedule(Completer completer) {
    return scheduler.scheduledExecutor.schedule(
        new EventRunnable(this.scheduler, this.task, completer, 0), delay, unit);
  }
}
