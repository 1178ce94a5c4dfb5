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
    public enum VisibilityState { FULLY_VISIBLE, COLLAPSED }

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
    public VisibilityState state = VisibilityState.COLLAPSED;

    public FloaterDialog(Context context, int theme) {
        super(context, theme);
    }

    /** Shows the expanded view only while fully visible. */
    public void applyState() {
        if (expandedView != null) {
            expandedView.setVisibility(state == VisibilityState.FULLY_VISIBLE ? View.VISIBLE : View.GONE);
        }
    }

    public void toggle() {
        state = state == VisibilityState.FULLY_VISIBLE ? VisibilityState.COLLAPSED : VisibilityState.FULLY_VISIBLE;
        applyState();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return gestureDetector != null && gestureDetector.onTouchEvent(event);
    }
}
