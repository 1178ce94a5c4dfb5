/*
 * Gestures on an ExpandableDialog switch its state or report a click. A fling collapses an
 * expanded dialog. A confirmed single tap expands a collapsed dialog that shows icons; when icons
 * are off, it instead reports the dialog's videoRect values for this step through the
 * ClickActionHandler.
 */
package app.player2;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.campaign.ClickActionHandler;
import app.journey.ButtonStyle;
import app.journey.FlowStep;

public final class DialogGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final ExpandableDialog dialog;
    public final ClickActionHandler clickHandler;
    public final FlowStep step;

    public DialogGestureListener(ExpandableDialog expandableDialog, ClickActionHandler clickActionHandler, FlowStep flowStep) {
        this.dialog = expandableDialog;
        this.clickHandler = clickActionHandler;
        this.step = flowStep;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        ExpandableDialog expandableDialog = this.dialog;
        // A fling on a collapsed dialog changes nothing, and the base class result, false, is
        // still returned, so the fling is not marked as consumed.
        if (expandableDialog.expanded) {
            expandableDialog.toggleExpanded();
        }
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        ExpandableDialog expandableDialog = this.dialog;
        if (!expandableDialog.expanded && expandableDialog.showIcons) {
            expandableDialog.toggleExpanded();
        } else if (!expandableDialog.expanded) {
            ButtonStyle buttonStyle = expandableDialog.videoRect;
            if (buttonStyle != null) {
                this.clickHandler.onResult(this.step.id, (String) buttonStyle.first, (String) buttonStyle.second, (String) buttonStyle.third, (String) buttonStyle.fourth, true, false);
            }
        }
        // Every confirmed single tap is marked handled, even when it changed nothing.
        return true;
    }
}
