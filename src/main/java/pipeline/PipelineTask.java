package pipeline;

/** A processing step started on its executor (app.plotline.survey.DispatchRunnable kind 11). */
public interface PipelineTask {
    void start();
}
