/*
 * Schedules a Runnable to run repeatedly on the scheduler's scheduled executor: first after
 * initialDelay, then with delay between the end of one run and the start of the next, all in unit.
 * Each run goes through FixedDelayRunnable kind 0, which also receives the scheduler and the
 * Completer.
 */
package concurrent;

import concurrent.ScheduledTaskFuture.Completer;
import concurrent.ScheduledTaskFuture.Schedulable;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class FixedDelayScheduleTask implements Schedulable {

  public final TaskScheduler scheduler;
  public final Runnable task;
  public final long initialDelay;
  public final long delay;
  public final TimeUnit unit;

  public FixedDelayScheduleTask(
      TaskScheduler scheduler, Runnable task, long initialDelay, long delay, TimeUnit unit) {
    this.scheduler = scheduler;
    this.task = task;
    this.initialDelay = initialDelay;
    this.delay = delay;
    this.unit = unit;
  }

  @Override
  public ScheduledFuture schedule(Completer completer) {
    FixedDelayRunnable wrapRunnable =
        new FixedDelayRunnable(this.scheduler, this.task, completer, 0);
    return this.scheduler.scheduledExecutor.scheduleWithFixedDelay(
        wrapRunnable, initialDelay, this.delay, this.unit);
  }
}
