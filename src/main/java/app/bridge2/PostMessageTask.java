package app.bridge2;

import concurrent.ScheduledTaskFuture.Completer;

/**
 * Runs a repeating task on the executor (kind 1): the future stays pending while the task repeats,
 * and a failure settles it with the error and is thrown on.
 */
public final class PostMessageTask implements Runnable {
    private final int kind;
    private final Runnable task;
    private final Completer completer;

    public PostMessageTask(int kind, Runnable task, Completer completer) {
        this.kind = kind;
        this.task = task;
        this.completer = completer;
    }

    @Override
    public void run() {
        try {
            task.run();
        } catch (RuntimeException e) {
            completer.owner.setException(e);
            throw e;
        }
    }
}
