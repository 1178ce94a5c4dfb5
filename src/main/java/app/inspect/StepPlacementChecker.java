/*
 * Gets the result of an async lookup of a shown step's element and dismisses the step's dialog
 * when the element is missing or ViewUtils.isRectInPlace rejects its rect, which is inflated by
 * the step's offsets, for the current activity and elementPath.
 */
package app.inspect;

import app.journey.FlowStep;
import app.journey.TypedHolder;

import app.logging.DebugLog;

import android.graphics.RectF;

import app.campaign.CampaignTrigger;
import app.campaign.ScreenLauncher;

import app.player2.ResultCallback;

import app.player2.ViewUtils;

public final class StepPlacementChecker implements ResultCallback {
    public final FlowStep flowStep;

    public StepPlacementChecker(FlowStep step) {
        this.flowStep = step;
    }

    @Override
    public final void onResult(TypedHolder holder) {
        try {
            FlowStep step = this.flowStep;
            RectF newRect = null;
            if (holder != null) {
                newRect = holder.inflateRect(step.fieldContext.offsetX, step.fieldContext.offsetY);
            }
            // A null holder leaves newRect null, so a missing element always leads to dismissal.
            if (newRect == null || !ViewUtils.isRectInPlace(CampaignTrigger.findActivity(null), newRect, step.elementPath)) {
                DebugLog.log("FlowStep out of place, dismissing");
                if (ScreenLauncher.getInstance().dialog.isShowing()) {
                    // The dialog is dismissed only if it is still showing; any exception along the
                    // way is printed and the step stays.
                    ScreenLauncher.getInstance().dialog.onResult(step.stepId, null, null, null, null, true, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
