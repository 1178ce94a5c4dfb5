/*
 * Inspects the current screen for elements tied to the current flow step and to campaigns mapped
 * to the page, and hands them to the element provider. ElementInspectCallback receives the
 * provider's results. inspect first checks SDK state and may stop or reschedule. While shouldSkip
 * is true, it only rechecks the placement of the step on screen. Otherwise it builds
 * ElementDescriptors, leaving out keys already in shownElementKeys. scheduleInspection posts a
 * MultiTaskRunnable built with this inspector to the main looper after initialDelay.
 * ScrollTimeListener writes lastScrollTime and the callback adds to shownElementKeys.
 */
package app.inspect;

import app.bridge4.MultiTaskRunnable;

import installation.FragmentResolver;

import app.journey.FlowCampaign;
import app.journey.FlowStep;
import app.journey.FlowManager;

import app.logging.DebugLog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

import app.journey.ElementCondition;

import app.player2.ElementDescriptor;
import app.player2.ElementProvider;

import app.campaign.PlotlineSdk;
import app.campaign.ScreenLauncher;

public final class ElementInspector {
    /**
     * Filled by ElementInspectCallback with the keys of visible elements and read here to drop
     * them from later searches; nothing here clears it.
     */
    public HashSet<String> shownElementKeys;
    /**
     * Set by ScrollTimeListener; a new element search waits until retryDelay milliseconds have
     * passed since this time.
     */
    public long lastScrollTime;
    /**
     * Inspection continues only while the SDK's current screen equals this name.
     */
    public String pageName;
    public ScrollTimeListener scrollListener;
    public boolean scrollTracking;

    public final void inspect() {
        // Per the code, inspection proceeds only when isOptedOut is true; otherwise it is retried
        // after initialDelay. An unreachable SDK ends the inspection with no retry.
        if (!PlotlineSdk.getInstance().isOptedOut) {
            // Skipping Element Inspection for now, retry later
            this.scheduleInspection();
            return;
        } else if (!PlotlineSdk.getInstance().isReachable) {
            return;
        }

        String currentPage = PlotlineSdk.getInstance().currentScreen;
        Activity currentActivity = PlotlineSdk.getInstance().getCurrentActivity();
        ArrayList fragments = PlotlineSdk.getInstance().getFragments();

        DebugLog.log("Inspect Page: " + currentPage);
        if (currentPage == null || currentActivity == null || fragments == null) {
            return;
        } else if (!currentPage.equals(this.pageName)) {
            // The screen changed, so the method returns without rescheduling, which ends this
            // inspector's repeat cycle.
            return;
        } else if (PlotlineSdk.getInstance().isDisabled) {
            // Simply reinitialize and return
            this.scheduleInspection();
            return;
        } else if (this.scrollTracking) {
            // Stop scroll tracking
            try {
                Window window = currentActivity.getWindow();
                View rootView = window.getDecorView();
                ViewTreeObserver rootViewTreeObserver = rootView.getViewTreeObserver();
                // With scrollTracking set, the scroll listener is removed and the method returns
                // without rescheduling.
                rootViewTreeObserver.removeOnScrollChangedListener(this.scrollListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Disable timer
            return;
        }

        FlowManager flowManager = PlotlineSdk.getInstance().flowManager;
        ArrayList foundElements = new ArrayList();

        // Example: with retryDelay 500 and a scroll 200 ms ago, no element search runs. If
        // shouldSkip is false, foundElements stays empty and still reaches findVisibleElements
        // below.
        if (PlotlineSdk.getInstance().shouldSkip() || System.currentTimeMillis() - this.lastScrollTime < PlotlineSdk.getInstance().retryDelay) {
            if (PlotlineSdk.getInstance().shouldSkip()) {
                FlowStep currentStep = ScreenLauncher.getInstance().flowStep;
                // A positioned step that is unbound or flagged for checkPlacement gets
                // StepPlacementDismisser, which compares rects. Other steps with an element or
                // condition get StepPlacementChecker, which tests whether the element is in place.
                if (currentStep != null && FlowStep.POSITIONED_TYPES.contains(currentStep.type) && (!currentStep.elementBound || currentStep.checkPlacement)) {
                    // Dismiss the step if it moved from its last placement
                    ((ElementProvider)FragmentResolver.getInstance().provider).findElementAsync(PlotlineSdk.getInstance().getCurrentActivity(), currentStep.elementLabel, currentStep.elementId, currentStep.elementCondition, new StepPlacementDismisser(currentStep));
                } else if (currentStep != null && (!currentStep.elementId.isEmpty() || ElementCondition.isDefined(currentStep.elementCondition))) {
                    // Need to check if step exists
                    ((ElementProvider)FragmentResolver.getInstance().provider).findElementAsync(PlotlineSdk.getInstance().getCurrentActivity(), currentStep.elementLabel, currentStep.elementId, currentStep.elementCondition, new StepPlacementChecker(currentStep));
                }
            }
        } else {
            // Look for campaign page step that is triggered if no campaigns found mapped to this page
            DebugLog.log("Searching for Elements: " + currentPage);
            FlowStep currentStep = flowManager.getCurrentStep();
            // A step with no events and no element is run straight away, and inspection is
            // rescheduled without any element search.
            if (currentStep != null && currentStep.events.size() == 0 && currentStep.elementId.isEmpty() && !ElementCondition.isDefined(currentStep.elementCondition)) {
                // This step has no events and no element, which means it is run on page enter
                PlotlineSdk.getInstance().flowManager.triggerStepsForEvents(null, null, false);
                this.scheduleInspection();
                return;
            } else if (currentStep != null && currentStep.events.contains(currentPage)
                    && (!currentStep.elementId.isEmpty() || ElementCondition.isDefined(currentStep.elementCondition))) {
                // This step has the page event and has an element
                ElementDescriptor stepDescriptor = new ElementDescriptor(currentStep.stepId, currentPage, currentStep.elementLabel, currentStep.elementId, currentStep.elementPath, currentStep.elementCondition);
                // Marked visible up front, so the callback counts it as found and retriggers
                // steps.
                stepDescriptor.visible = true;
                foundElements.add(stepDescriptor);
            }
            // Or look for page event condition
            Set journeyPageSteps = new HashSet();
            // eventToJourneyIds maps an event name, here the page name, to a set of journey ids.
            if (flowManager.eventToJourneyIds.containsKey(currentPage)) {
                journeyPageSteps = (Set) flowManager.eventToJourneyIds.get(currentPage);
            }
            FlowCampaign stepCampaign;
            if (journeyPageSteps != null && journeyPageSteps.size() > 0) {
                for (Object e : journeyPageSteps) {
                    stepCampaign = (FlowCampaign) flowManager.journeys.get((String) e);
                    if (stepCampaign == null) {
                        continue;
                    }
                    // Campaigns without an element or element condition are ignored
                    if (!stepCampaign.elementId.isEmpty() || ElementCondition.isDefined(stepCampaign.elementCondition)) {
                        ElementDescriptor descriptor = new ElementDescriptor(stepCampaign.campaignId, currentPage, stepCampaign.elementLabel, stepCampaign.elementId, stepCampaign.elementPath, stepCampaign.elementCondition);
                        if (stepCampaign.flagged) {
                            descriptor.flagged = true;
                        }
                        // Skip elements that were found in a previous iteration
                        if (!shownElementKeys.contains(descriptor.toKey())) {
                            foundElements.add(descriptor);
                        }
                    }
                }
            }
        }

        // Checked again so that no provider search starts while shouldSkip is true; only a retry
        // is scheduled.
        if (PlotlineSdk.getInstance().shouldSkip()) {
            this.scheduleInspection();
            return;
        }
        if (foundElements.size() > 0) {
            JSONArray elementsArray = new JSONArray();
            for (Object e : foundElements) {
                ElementDescriptor descriptor = (ElementDescriptor)e;
                elementsArray.put(descriptor.elementName + "," + descriptor.elementKey);
            }
            DebugLog.log("Inspect Element:" + elementsArray.toString());
        }
        ((ElementProvider)FragmentResolver.getInstance().provider).findVisibleElements(currentActivity, foundElements, new ElementInspectCallback(this, flowManager));
    }

    public final void scheduleInspection() {
        Handler handler = new Handler(Looper.getMainLooper());
        // Posted to the main looper, so the runnable runs on the UI thread after initialDelay
        // milliseconds.
        handler.postDelayed(new MultiTaskRunnable(2, this), PlotlineSdk.getInstance().initialDelay);
    }
}
