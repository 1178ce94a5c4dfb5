/*
 * Gets the result of an async lookup of a positioned step's element and dismisses the step's
 * dialog when the element's inflated rect differs from the bounds ScreenLauncher recorded for it,
 * or when the element was not found.
 */
package app.inspect;

import app.journey.FlowStep;

import app.logging.DebugLog;

import android.graphics.RectF;

import app.campaign.ScreenLauncher;

import app.player2.ResultCallback;

import app.journey.TypedHolder;

public final class StepPlacementDismisser implements ResultCallback {
    public final FlowStep flowStep;

    public StepPlacementDismisser(FlowStep step) {
        this.flowStep = step;
    }

    @Override
    public final void onResult(TypedHolder holder) {
        try {
            ScreenLauncher screenLauncher = ScreenLauncher.getInstance();
            RectF lastRect = screenLauncher.bounds;
            // With no recorded bounds there is nothing to compare against, so the step is kept.
            if (lastRect == null) return;
            FlowStep step = this.flowStep;
            RectF newRect = null;
            if (holder != null) {
                // The step's offsets are applied so the rect is comparable with bounds.
                newRect = holder.inflateRect(step.fieldContext.offsetX, step.fieldContext.offsetY);
            }
            // RectF.equals compares the floats exactly, so even a one-pixel shift or a null holder
            // leads to dismissal.
            if (newRect != null && newRect.equals(lastRect)) {
                return;
            }
            DebugLog.log("FlowStep out of place, dismissing");
            if (ScreenLauncher.getInstance().dialog.isShowing()) {
                // Only a dialog that is still showing gets the dismiss result; exceptions are
                // printed and leave the step as is.
                ScreenLauncher.getInstance().dialog.onResult(step.stepId, null, null, null, null, true, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
