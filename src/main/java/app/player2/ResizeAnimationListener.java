/*
 * An animator update listener whose behaviour is chosen by the type given at construction. Type 0
 * treats the target as an ExpandableDialog and sets its width; any other type treats the target as
 * an AnimatedDrawable and refreshes it. The target is cast on each update, so a type that does not
 * match its target fails with a ClassCastException on the first frame.
 */
package app.player2;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.render.AnimatedDrawable;
import app.render.RenderDefaults;
import app.render.UpdateMode;
import app.render.layer.CompositeLayer;

public final class ResizeAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * 0 selects the dialog width path; every other value selects the drawable path.
     */
    public final int type;
    public final Object target;

    public ResizeAnimationListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.type) {
            case 0:
                ExpandableDialog expandableDialog = (ExpandableDialog) this.target;
                expandableDialog.getClass();
                int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                WindowManager.LayoutParams attributes = expandableDialog.getWindow().getAttributes();
                // The same width goes to the window and to contentView, so the content resizes
                // with the window.
                attributes.width = intValue;
                expandableDialog.getWindow().setAttributes(attributes);
                View view = expandableDialog.contentView;
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = intValue;
                view.setLayoutParams(layoutParams);
                break;
            default:
                AnimatedDrawable drawable = (AnimatedDrawable) this.target;
                UpdateMode mode = drawable.updateMode;
                // A drawable with no update mode of its own falls back to
                // RenderDefaults.updateMode.
                if (mode == null) {
                    mode = RenderDefaults.updateMode;
                }
                UpdateMode enabledMode = UpdateMode.ENABLED;
                if (mode == enabledMode) {
                    // In ENABLED mode the drawable is only invalidated and redraws itself;
                    // otherwise the root layer is moved straight to the animator's current
                    // progress, and nothing happens when there is no root layer.
                    drawable.invalidateSelf();
                    break;
                } else {
                    CompositeLayer layer = drawable.rootLayer;
                    if (layer != null) {
                        layer.setProgress(drawable.animator.getProgress());
                        break;
                    }
                }
                break;
        }
    }
}
