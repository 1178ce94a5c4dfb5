/*
 * Runs a task and reports its outcome to the future owned by a Completer.
 */
package concurrent;

import concurrent.ScheduledTaskFuture.Completer;

// Mode 0 only reports a failure of the task; any other mode also completes the future with null.
public final class TaskCompletionRunnable implements Runnable {
  public final int mode;
  public final Completer completer;
  public final Runnable task;

  public TaskCompletionRunnable(Runnable task, Completer completer, int mode) {
    super();

    this.mode = mode;
    this.task = task;
    this.completer = completer;
  }

  @Override
  public void run() {
    if(this.mode != 0) {
      Runnable task = this.task;
      ScheduledTaskFuture future = this.completer.owner;
      // set(null) runs only after the task returns normally. Only Exception is caught, so an Error
      // thrown by the task escapes and leaves the future uncompleted.
      try {
        task.run();
        future.set(null);
      } catch (Exception e) {
        future.setException(e);
      }
    } else {
      Runnable task = this.task;
      try {
        // A normal return leaves the future pending, and an Error escapes here as well.
        task.run();
      } catch (Exception e) {
        Completer completer = this.completer;
        completer.owner.setException(e);
      }
    }
  }
}
