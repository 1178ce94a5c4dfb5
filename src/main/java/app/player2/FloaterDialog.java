package app.player2;

import android.app.Dialog;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.campaign.ClickActionHandler;
import app.journey.FieldContext;
import app.journey.FlowStep;

/**
 * A FLOATER step: an icon docked at a screen edge (dockedRight; leftX / rightX its window x) that
 * opens its expanded view on a tap and folds it again on the next.
 */
public final class FloaterDialog extends Dialog implements View.OnTouchListener {
    /** Fully visible shows the expanded view; partially visible, the docked icon alone. */
    public enum VisibilityState { FULLY_VISIBLE, PARTIALLY_VISIBLE }

    public FieldContext config;
    public FlowStep flowStep;
    public ClickActionHandler clickHandler;
    public int screenWidth;
    public int leftX;
    public int rightX;
    public boolean dockedRight;
    public FrameLayout container;
    public View expandedView;
    public GestureDetector gestureDetector;
    public VisibilityState visibility = VisibilityState.PARTIALLY_VISIBLE;

    public FloaterDialog(Context context, int theme) {
        super(context, theme);
    }

    /** Shows the expanded view only while fully visible. */
    public void updateVisibility() {
        if (expandedView != null) {
            expandedView.setVisibility(visibility == VisibilityState.FULLY_VISIBLE ? View.VISIBLE : View.GONE);
        }
    }

    /** updateVisibility under the name ScreenLauncher calls it by. */
    public void applyState() {
        updateVisibility();
    }

    public void toggle() {
        visibility = visibility == VisibilityState.FULLY_VISIBLE ? VisibilityState.PARTIALLY_VISIBLE : VisibilityState.FULLY_VISIBLE;
        updateVisibility();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return gestureDetector != null && gestureDetector.onTouchEvent(event);
    }
}
