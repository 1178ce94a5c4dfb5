package app.bridge4;

/** A task whose run was scheduled for later (MultiTaskRunnable kind 0 executes it). */
public interface ScheduledTask {
    void execute();
}
