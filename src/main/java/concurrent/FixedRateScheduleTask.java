/*
 * Schedules a Runnable at a fixed rate: first after initialDelay, then every period measured from
 * start to start, all in unit. Each tick runs ActionRunnable kind 0, which posts the task with its
 * Completer to the scheduler's general executor. Example: an initialDelay of 0 and a period of 100
 * ms post at 0, 100 and 200 ms.
 */
package concurrent;

import concurrent.ScheduledTaskFuture.Completer;
import concurrent.ScheduledTaskFuture.Schedulable;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class FixedRateScheduleTask implements Schedulable {

  public final TaskScheduler scheduler;
  public final Runnable task;
  public final long initialDelay;
  public final long period;
  public final TimeUnit unit;

  public FixedRateScheduleTask(
      TaskScheduler scheduler, Runnable task, long initialDelay, long period, TimeUnit unit) {
    this.scheduler = scheduler;
    this.task = task;
    this.initialDelay = initialDelay;
    this.period = period;
    this.unit = unit;
  }

  @Override
  public ScheduledFuture schedule(Completer completer) {

    ActionRunnable actionRunnable = new ActionRunnable(
        this.scheduler,
        this.task,
        completer,
        0);

    return scheduler.scheduledExecutor.scheduleAtFixedRate(
        actionRunnable, initialDelay, period, unit);
  }
}
