package app.jobs;

/** A deferred request that app.bridge2.DispatchRunnable kind 7 runs when it is posted. */
public interface JobRequest {
    void execute();
}
