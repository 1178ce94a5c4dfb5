package app.inspect;

import app.bridge2.EligibilityTask;

import app.journey.FlowCampaign;
import app.journey.FlowManager;

import app.logging.DebugLog;

import app.player2.ElementDescriptor;
import app.player2.ListCallback;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;

import app.plotline.SdkUtils;

import app.campaign.PlotlineSdk;

import so.plotline.insights.Database.ValueComparator;

/**
 * Receives the results of findVisibleElements and decides between retriggering steps and an
 * eligibility check.
 */
public final class ElementInspectCallback implements ListCallback {
    public final ElementInspector owner;
    public final FlowManager flowManager;

    public ElementInspectCallback(ElementInspector owner, FlowManager flowManager) {
        this.owner = owner;
        this.flowManager = flowManager;
    }

    @Override
    public final void onElementsFound(ArrayList foundElements) {
        ArrayList missingElementCampaigns = new ArrayList();
        boolean visibleElementFound = false;
        // Collect page campaigns without steps that have a page trigger
        for (Object o : this.flowManager.journeys.entrySet()) {
            Map.Entry e = (Map.Entry)o;
            FlowCampaign flow = (FlowCampaign)e.getValue();
            if (flow != null && flow.type.equals("PAGE") && flow.steps.size() == 0) {
                // If the campaign has steps, ignore this.
                if (flow.pageTrigger != null) {
                    missingElementCampaigns.add(flow);
                }
            }
        }
        for (Object o : foundElements) {
            ElementDescriptor elementDescriptor = (ElementDescriptor)o;
            if (elementDescriptor.visible) {
                // Found a visible element, should recheck for steps to trigger
                this.owner.shownElementKeys.add(elementDescriptor.toKey());
                visibleElementFound = true;
            } else {
                // Element not visible, schedule for eligibility checking
                FlowCampaign flow = (FlowCampaign) PlotlineSdk.getInstance().flowManager.journeys.get(elementDescriptor.screenId);
                if (flow != null) missingElementCampaigns.add(flow);
            }
        }
        // A visible element takes precedence. The eligibility check is skipped in that pass even
        // when candidates exist.
        if (visibleElementFound) {
            // Retrigger campaigns that have element visible
            PlotlineSdk.getInstance().flowManager.triggerStepsForEvents(null, null, false);
        } else if (missingElementCampaigns.size() > 0) {
            // At least one of the campaigns may be eligible, kick off a task to calculate
            // if there is an eligible campaign
            DebugLog.log("Eligibility check start with " + missingElementCampaigns.size() + " campaigns");
            EligibilityTask eligibilityTask = new EligibilityTask(2, this, foundElements);
            // The task evaluates the candidate campaigns and reports to eligibilityTask.
            ValueComparator task = new ValueComparator();
            task.campaigns = missingElementCampaigns;
            task.callback = eligibilityTask;
            SdkUtils.executeTask(task);
        }
        // Rescheduled on every result, so the polling loop continues.
        this.owner.scheduleInspection();
        if (foundElements.size() > 0) {
            JSONArray array = new JSONArray();
            for (Object e : foundElements) {
                ElementDescriptor descriptor = (ElementDescriptor) e;
                array.put(descriptor.elementName + "," + descriptor.elementKey);
            }
            DebugLog.log("Elements Found:" + array.toString());
        }
    }
}
