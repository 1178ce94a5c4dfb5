package app.bridge2;

import app.campaign.PlotlineSdk;
import app.data.WidgetChangeListener;
import app.logging.DebugLog;

import java.util.List;

/**
 * Told which campaigns the eligibility check found (kind 2: campaigns whose element was not on
 * screen): when any is eligible, the flow steps are triggered again.
 */
public final class EligibilityTask implements WidgetChangeListener {
    public final int kind;
    public final Object owner;
    public final Object elements;

    public EligibilityTask(int kind, Object owner, Object elements) {
        this.kind = kind;
        this.owner = owner;
        this.elements = elements;
    }

    @Override
    public void onDataChanged(List eligible, List all) {
        if (kind == 2 && eligible != null && !eligible.isEmpty()) {
            DebugLog.log("Eligible campaigns: " + eligible.size());
            PlotlineSdk.getInstance().userStore.triggerStepsForEvents(null, null, false);
        }
    }
}
