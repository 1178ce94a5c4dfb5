package concurrent;

import concurrent.ScheduledTaskFuture.Completer;

/**
 * The tick of FixedDelayScheduleTask (kind 0): it hands the task to the scheduler's executor,
 * where a failure settles the future and so stops the later runs.
 */
public final class FixedDelayRunnable implements Runnable {
  public final TaskScheduler scheduler;
  public final Runnable task;
  public final Completer completer;
  public final int kind;

  public FixedDelayRunnable(TaskScheduler scheduler, Runnable task, Completer completer, int kind) {
    this.scheduler = scheduler;
    this.task = task;
    this.completer = completer;
    this.kind = kind;
  }

  @Override
  public void run() {
    scheduler.executor.execute(new TaskCompletionRunnable(task, completer, 0));
  }
}
