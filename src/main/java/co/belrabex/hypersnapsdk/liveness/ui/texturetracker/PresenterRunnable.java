/*
 * Lets a TexturePresenter step be posted as a Runnable. Type 0 calls
 * TexturePresenter.runPendingTask, and any other value calls TexturePresenter.runQueuedTask, both
 * with the stored presenter.
 */
package co.belrabex.hypersnapsdk.liveness.ui.texturetracker;

// Runs the presenter task selected by type.
public final class PresenterRunnable implements Runnable {
    public final TexturePresenter presenter;
    public final int type;

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                TexturePresenter.runPendingTask(this.presenter);
                return;
            default:
                TexturePresenter.runQueuedTask(this.presenter);
                return;
        }
    }

    public PresenterRunnable(TexturePresenter texturePresenter, int type) {
        this.type = type;
        this.presenter = texturePresenter;
    }
}
