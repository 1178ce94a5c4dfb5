package pipeline;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

/**
 * A stage whose work is a future: once it is done, the stage gets its value or its failure on its
 * own executor (app.plotline.survey.DispatchRunnable kind 10, through StageCallback).
 */
public abstract class PipelineStage {
    public final Executor executor;

    protected PipelineStage(Executor executor) {
        this.executor = executor;
    }

    public abstract ListenableFuture<Object> result();

    public abstract void onResult(Object value);

    public abstract void onError(Throwable t);
}
