/*
 * Animates a MaterialTextView's text color: each frame sets it to the animator's current Integer
 * value. An animator that produces Float values fails the cast.
 */
package app.plotline.survey;

import android.animation.ValueAnimator;

import com.google.android.material.textview.MaterialTextView;

public final class TextColorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final MaterialTextView textView;

    public TextColorUpdater(MaterialTextView textView) {
        this.textView = textView;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator animation) {
        int value = ((Integer) animation.getAnimatedValue()).intValue();
        this.textView.setTextColor(value);
    }
}
