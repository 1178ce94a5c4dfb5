/*
 * Animates a GradientDrawable's fill: each frame sets the drawable's color to the animator's
 * current Integer value. The animator must therefore produce ints, as ValueAnimator.ofArgb does.
 */
package app.plotline.survey;

import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;

public final class GradientColorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final GradientDrawable drawable;

    public GradientColorUpdater(GradientDrawable drawable) {
        this.drawable = drawable;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator animation) {
        int colorValue = ((Integer) animation.getAnimatedValue()).intValue();
        this.drawable.setColor(colorValue);
    }
}
