package app.journey;

import android.app.Activity;

import app.player2.ResultCallback;

/**
 * The element lookup's answer for a step waiting on its element: when the element was found
 * (a position), the flow's current step shows on the activity; no position shows nothing.
 */
public final class TriggerCallback implements ResultCallback {
    public final FlowManager flowManager;
    public final Activity activity;

    public TriggerCallback(FlowManager flowManager, Activity activity) {
        this.flowManager = flowManager;
        this.activity = activity;
    }

    @Override
    public void onResult(TypedHolder result) {
        if (result != null) flowManager.showCurrentFlowStep(activity);
    }
}
