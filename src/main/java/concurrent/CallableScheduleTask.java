/*
 * Schedules a Callable to fire once after delay in unit on the scheduler's scheduled executor.
 * When it fires, ActionCallable kind 0 submits the callable with the Completer to the general
 * executor and returns that submission's Future. The ScheduledFuture returned here therefore
 * yields that inner Future, not the callable's own result.
 */
package concurrent;

import concurrent.ScheduledTaskFuture.Completer;
import concurrent.ScheduledTaskFuture.Schedulable;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class CallableScheduleTask implements Schedulable {

  public final TaskScheduler scheduler;
  public final Callable callable;
  public final long delay;
  public final TimeUnit unit;

  public CallableScheduleTask(
      TaskScheduler scheduler,
      Callable callable,
      long delay,
      TimeUnit unit) {
    this.scheduler = scheduler;
    this.callable = callable;
    this.delay = delay;
    this.unit = unit;
  }

  @Override
  public ScheduledFuture schedule(Completer completer) {
    return this.scheduler.scheduledExecutor.schedule(
        new ActionCallable(this.scheduler, this.callable, completer, 0),
        this.delay,
        this.unit);
  }
}
