package views;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

/**
 * A view change posted to the view's own thread, picked by kind: 3 ends the survey card's Lottie
 * loading placeholder once the card's media view is built (target: the LottieAnimationView).
 */
public final class ViewRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ViewRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 3) {
            LottieAnimationView placeholder = (LottieAnimationView) target;
            placeholder.cancelAnimation();
            placeholder.setVisibility(View.GONE);
        }
    }
}
