/*
 * Lets a full-page ACTIVITY step be driven as a FlowDialog: prepare starts the step's activity,
 * showing and dismissing go through FlowActivity's current instance, and results reach the
 * listener.
 */
package app.campaign;

import android.app.Activity;
import android.content.Intent;

import so.plotline.insights.FlowViews.FullPageDialog.FlowActivity;

/** Adapts an ACTIVITY step (FlowActivity) to FlowDialog for ScreenLauncher. */
public final class ActivityAdapter implements ScreenLauncher.FlowDialog {
    public final Activity activity;
    public final Intent intent;
    public final ClickActionHandler listener;

    public ActivityAdapter(Activity activity, Intent intent, ClickActionHandler listener) {
        this.activity = activity;
        this.intent = intent;
        this.listener = listener;
    }

    @Override
    public boolean isShowing() {
        // Any current FlowActivity counts, not only one started here.
        return FlowActivity.current != null;
    }

    @Override
    public void prepare() {
        activity.startActivity(intent);
    }

    @Override
    public void onResult(String stepId, String data, String action, String actionValue, String platform, boolean isOverlay, boolean isButtonClick) {
        // Only stepId and isButtonClick are passed on; the other values are dropped, and isOverlay
        // is always sent as true.
        listener.onResult(stepId, null, null, null, null, true, isButtonClick);
    }

    @Override
    public void dismiss() {
        FlowActivity.finishCurrent();
    }
}
