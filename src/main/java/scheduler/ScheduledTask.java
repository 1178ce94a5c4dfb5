package scheduler;

/** A task run when its scheduled time comes (app.plotline.survey.DispatchRunnable kind 6). */
public interface ScheduledTask {
    void execute();
}
