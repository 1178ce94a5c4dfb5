package app.player2;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Resizes an ExpandableDialog's height to each value of an int animator (mode 1, the height part of
 * ExpandableDialog's expand and collapse animation; ResizeAnimationListener 0 is the width part).
 */
public final class ElementsCallback implements ValueAnimator.AnimatorUpdateListener {
    public final ExpandableDialog dialog;
    public final int mode;

    public ElementsCallback(ExpandableDialog dialog, int mode) {
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        int height = ((Integer) animator.getAnimatedValue()).intValue();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.height = height;
        dialog.getWindow().setAttributes(attributes);
        View view = dialog.contentView;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }
}
