/*
 * Counts down for the given time and, when finished, posts a TaskRunnable of type 0 to the
 * fragment's delay handler. That runnable calls back into runReset, which calls resetTimer on the
 * fragment's presenter.
 */
package co.belrabex.hypersnapsdk.liveness.ui.texturetracker;

import android.os.CountDownTimer;

class ResetCountDownTimer extends CountDownTimer {
    public ResetCountDownTimer(TextureFragment textureFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = textureFragment;
    }
    final TextureFragment fragment;

    public static void runReset(ResetCountDownTimer timer) {
        timer.resetPresenterTimer();
    }

    private void resetPresenterTimer() {
        this.fragment.mPresenter.resetTimer();
    }

    @Override
    public void onFinish() {
        this.fragment.delayhandler.post(new TaskRunnable(0, this));
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
