/*
 * Applies each frame of a ValueAnimator to a held target, with mode choosing what changes. Mode 0
 * treats the target as a View and moves it vertically by the animated float. Any other mode treats
 * it as an ExpandableDialog and moves its window horizontally by the animated integer.
 */
package app.plotline.survey;

import android.animation.ValueAnimator;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import app.player2.ExpandableDialog;

public final class AnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final KeyEvent.Callback target;

    public AnimationUpdater(KeyEvent.Callback target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (this.mode) {
            case 0:
                // Mode 0 needs an animator that produces Float values, and other modes need one
                // that produces Integer values; a mismatch fails the cast with ClassCastException.
                float y = ((Float) animation.getAnimatedValue()).floatValue();
                ((View) this.target).setTranslationY(y);
                return;
            default:
                ExpandableDialog expandableDialog = (ExpandableDialog) this.target;
                int x = ((Integer) animation.getAnimatedValue()).intValue();
                // The window attributes are read, changed and passed back through setAttributes,
                // which is what applies the new x to the window.
                WindowManager.LayoutParams params = expandableDialog.getWindow().getAttributes();
                params.x = x;
                expandableDialog.getWindow().setAttributes(params);
                return;
        }
    }
}
