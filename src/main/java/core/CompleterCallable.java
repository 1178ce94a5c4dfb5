package core;

import concurrent.ScheduledTaskFuture.Completer;

import java.util.concurrent.Callable;

/**
 * Kind 3 (built by concurrent.ActionCallable) runs a scheduled callable on the scheduler's
 * executor and settles the scheduled future with its value or its failure.
 */
public final class CompleterCallable implements Callable<Object> {
  public final int kind;
  public final Callable task;
  public final Completer completer;

  public CompleterCallable(int kind, Callable task, Completer completer) {
    this.kind = kind;
    this.task = task;
    this.completer = completer;
  }

  @Override
  public Object call() {
    try {
      completer.owner.set(task.call());
    } catch (Exception e) {
      completer.owner.setException(e);
    }
    return null;
  }
}
