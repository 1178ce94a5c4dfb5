package workers;

/** A worker started on its executor (app.plotline.survey.DispatchRunnable kind 7). */
public interface Worker {
    void start();
}
