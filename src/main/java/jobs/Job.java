package jobs;

/** A queued job processed on its owner's thread (app.plotline.survey.DispatchRunnable kind 5). */
public interface Job {
    void process();
}
