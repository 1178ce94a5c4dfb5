package app.tasks;

/** A task queued to run once; running it again does nothing. */
public class PendingTask {
    public final Runnable body;
    public boolean done;

    public PendingTask(Runnable body) {
        this.body = body;
    }

    public static void execute(PendingTask task) {
        if (task.done) {
            return;
        }
        task.done = true;
        task.body.run();
    }
}
