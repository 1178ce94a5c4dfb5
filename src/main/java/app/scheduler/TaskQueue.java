package app.scheduler;

/** Jobs run in order on a queue's thread. */
public final class TaskQueue {
    private TaskQueue() {
    }

    /** One queued job. */
    public interface Job {
        void execute();
    }
}
