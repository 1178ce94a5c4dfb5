package app.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import app.player2.ExpandableDialog;

/**
 * The end of an ExpandableDialog's expand or collapse animation (mode 1): the expand and collapse
 * icons (when the dialog shows icons) and the video's container follow the new state. expanded has
 * already flipped when the animation starts, so it tells the state the animation ends in.
 */
public final class AnimatorCallback extends AnimatorListenerAdapter {
    public final Object target;
    public final int mode;

    public AnimatorCallback(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ExpandableDialog dialog = (ExpandableDialog) target;
        boolean fullSize = dialog.expanded.booleanValue();
        if (dialog.showIcons) {
            if (dialog.expandIcon != null) dialog.expandIcon.setVisibility(fullSize ? View.GONE : View.VISIBLE);
            if (dialog.collapseIcon != null) dialog.collapseIcon.setVisibility(fullSize ? View.VISIBLE : View.GONE);
        }
        if (dialog.controls != null) {
            dialog.controls.setState(fullSize);
        }
    }
}
