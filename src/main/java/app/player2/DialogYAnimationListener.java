/*
 * Each animated integer value becomes the dialog window's y position, so a ValueAnimator over int
 * values slides the ExpandableDialog vertically; toggleExpanded attaches this listener to its y
 * animator.
 */
package app.player2;

import android.animation.ValueAnimator;
import android.view.WindowManager;

public final class DialogYAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final ExpandableDialog dialog;

    public DialogYAnimationListener(ExpandableDialog expandableDialog) {
        this.dialog = expandableDialog;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ExpandableDialog expandableDialog = this.dialog;
        expandableDialog.getClass();
        int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        WindowManager.LayoutParams attributes = expandableDialog.getWindow().getAttributes();
        // The changed attributes must be set back on the window for the new offset to take effect.
        attributes.y = intValue;
        expandableDialog.getWindow().setAttributes(attributes);
    }
}
