/*
 * Forwards a stage future's outcome back to that stage: a value goes to onResult, a failure to
 * onError.
 */
package pipeline;

import com.google.common.util.concurrent.FutureCallback;

/** Hands a stage's future outcome back to the stage. */
public final class StageCallback implements FutureCallback<Object> {
    public final PipelineStage stage;

    public StageCallback(PipelineStage stage) {
        this.stage = stage;
    }

    @Override
    public void onSuccess(Object result) {
        stage.onResult(result);
    }

    @Override
    public void onFailure(Throwable t) {
        stage.onError(t);
    }
}
