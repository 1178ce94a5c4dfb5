/*
 * Wraps a single stored target as a Runnable for posting to a handler. Type 0 expects a
 * ResetCountDownTimer and runs its reset; any other value expects a TexturePresenter and runs its
 * delayed task.
 */
package co.belrabex.hypersnapsdk.liveness.ui.texturetracker;

// Runs the task selected by type against the stored target.
public final class TaskRunnable implements Runnable {
    public final int type;
    public final Object target;

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ResetCountDownTimer.runReset((ResetCountDownTimer) this.target);
                return;
            default:
                TexturePresenter.runDelayedTask((TexturePresenter) this.target);
                return;
        }
    }

    public TaskRunnable(int type, Object target) {
        this.type = type;
        this.target = target;
    }
}
