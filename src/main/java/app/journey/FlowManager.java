/*
 * Runs a multi-step flow and keeps an index of journey campaigns. The steps list is ordered, and
 * stepIndex is a cursor into it that the show callback moves forward. loadSteps fills the steps
 * and resets the cursor. triggerStepsForEvents decides from events, screen and condition whether
 * the current step should appear. showCurrentFlowStep then schedules it after its delay.
 * loadJourneys and removeJourney maintain journeys by id together with the eventToJourneyIds map
 * from trigger event to id sets. steps, journeys and eventToJourneyIds are not created here, so
 * they must be set before use.
 */
package app.journey;

import android.app.Activity;

import java.util.concurrent.ConcurrentHashMap;

import app.campaign.CampaignTrigger;
import app.campaign.PlotlineSdk;
import app.campaign.ScreenLauncher;
import concurrent.EventRunnable;
import app.inspect.DecisionFlowManager;
import app.inspect.DelayedTask;
import app.player2.ElementProvider;
import app.plotline.PlotlineTracker;
import app.plotline.SdkUtils;
import app.logging.DebugLog;
import installation.FragmentResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public final class FlowManager {
    public ArrayList<FlowStep> steps;
    public Integer stepIndex;
    public String journeyId;
    public String flowId;

    public ConcurrentHashMap journeys;
    public HashMap eventToJourneyIds;

    public final void showCurrentFlowStep(Activity context) {
        FlowStep step = getCurrentStep();
        if (step == null) return;
        DebugLog.log("Showing Flow Step " + step.stepName);
        final FlowStepCallback callback = new FlowStepCallback(this);
        // Returns before the showing flag is set, so a skipped step leaves campaignShowing as it
        // was.
        if(PlotlineSdk.getInstance().shouldSkip()) return;
        PlotlineSdk.getInstance().campaignShowing = Boolean.TRUE;
        ScreenLauncher.getInstance().flowStep = null;
        // The step is not shown on this call; a DelayedTask waits for the step's delaySeconds and
        // then runs the EventRunnable. The callback lets that step move the cursor once it is
        // displayed.
        DelayedTask delayedTask = new DelayedTask(new EventRunnable(context,step,callback,11), step.delaySeconds);
        SdkUtils.executeTask(delayedTask);
    }

    public final class FlowStepCallback {
        public final FlowManager flowManager;

        public FlowStepCallback(FlowManager flowManager) {
            this.flowManager = flowManager;
        }

        /**
         * Called after a step appears; matching the first step's name counts a new session before
         * the cursor moves.
         */
        public final void onStepShown(String stepName) {
            if (flowManager.steps != null && !flowManager.steps.isEmpty() && flowManager.steps.get(0).stepName.equals(stepName)) {
                PlotlineSdk.getInstance().incrementSessionCount();
            }

            // The cursor advances only while it points at an existing step, so it stops at
            // steps.size().
            if (flowManager.getCurrentStep() != null) {
                flowManager.stepIndex += 1;
            }

            DebugLog.log("Shown Flow Step " + stepName);
            // The completion flag is true once the cursor reaches the end, for example showing the
            // third of three steps moves stepIndex from 2 to 3, and 3 == 3.
            PlotlineTracker.trackFlowEvent(flowManager.flowId, stepName, flowManager.journeyId, "show", "", flowManager.steps.size() == flowManager.stepIndex, null, null, null, null, null);
        }
    }

    /**
     * Nothing happens without a resumed activity or when the SDK is skipping. With
     * triggerImmediately set, a step that has trigger events is shown at once. With an event set,
     * the step must share at least one event with it. With no events, the lookup is deferred to an
     * asynchronous element search.
     */
    public final void triggerStepsForEvents(Activity context, HashSet events, boolean triggerImmediately) {
        Activity resumedActivity = CampaignTrigger.getResumedActivity(context);
        if (resumedActivity == null) {
            return;
        } else if (PlotlineSdk.getInstance().shouldSkip()) {
            return;
        } else {
            FlowStep step = getCurrentStep();
            // A step with no trigger events and no screen name is shown only when no events were
            // passed and its condition test passes.
            if (step != null && step.triggerEvents.size() == 0 && step.screenName.isEmpty() && !ElementCondition.isEmpty(step.condition) && events == null) {
                showCurrentFlowStep(resumedActivity);
                return;
            }

            if (step != null && step.triggerEvents.size() != 0) {
                if (triggerImmediately) {
                    showCurrentFlowStep(resumedActivity);
                } else if (events != null) {
                    if (!step.screenName.isEmpty() || ElementCondition.isEmpty(step.condition)) {
                        return;
                    }

                    // The trigger list is copied because retainAll changes its receiver. For
                    // example, triggers {a, b} and events {b, c} leave {b}, which is not empty, so
                    // the step is shown.
                    HashSet commonEvents = new HashSet(step.triggerEvents);
                    commonEvents.retainAll(events);
                    if (commonEvents.isEmpty()) {
                        return;
                    }

                    showCurrentFlowStep(resumedActivity);
                } else if (events == null) {
                    if (!step.screenName.isEmpty() || ElementCondition.isEmpty(step.condition)) {
                        // Only the SDK's current event is checked here. On a match, the element
                        // search reports back through TriggerCallback rather than showing the step
                        // directly.
                        if (step.triggerEvents.contains(PlotlineSdk.getInstance().currentEvent)) {
                            TriggerCallback callback = new TriggerCallback(this, resumedActivity);
                            ElementProvider viewProvider = (ElementProvider)FragmentResolver.getInstance().provider;
                            viewProvider.findElementAsync(resumedActivity, step.elementName, step.screenName, step.condition, callback);
                        }
                    }
                }
            }
        }
    }

    /**
     * If the same flow is loaded while its cursor is still inside the list, the call returns and
     * the progress is kept. For example, flow X with three steps at index 1 stays as it is, but at
     * index 3 it is reloaded from index 0.
     */
    public final void loadSteps(String flowId, String journeyId, JSONArray steps) {
        if(PlotlineSdk.getInstance().shouldSkip()) return;
        if (this.steps.size() > this.stepIndex && this.flowId.equals(flowId)) {
            return;
        }

        this.steps.clear();
        this.stepIndex = 0;
        this.flowId = flowId;
        this.journeyId = journeyId;

        for (int i = 0; i < steps.length(); ++i) {
            try {
                FlowStep step = new FlowStep(steps.getJSONObject(i));
                // Disabled steps are dropped, so stepIndex counts only enabled steps.
                if (step.enabled) {
                    this.steps.add(step);
                }
            } catch (JSONException e) {
                // A malformed entry is logged and skipped; the rest of the array still loads.
                e.printStackTrace();
            }
        }
    }

    public final void loadJourneys(JSONArray campaigns) {
        for (int i = 0; i < campaigns.length(); ++i) {
            try {
                FlowCampaign campaign = new FlowCampaign(campaigns.getJSONObject(i));
                // Campaigns missing an id, trigger events, user filters or type, or with an empty
                // id, are ignored. A repeated id replaces the earlier entry in journeys, while its
                // events keep adding to the index.
                if (campaign.campaignId != null && campaign.triggerEvents != null && campaign.userFilters != null && campaign.type != null && (campaign.conditions != null || ElementCondition.isEmpty(campaign.condition)) && !campaign.campaignId.equals("")) {
                    this.journeys.put(campaign.campaignId, campaign);
                    Iterator triggerEventsIterator = campaign.triggerEvents.iterator();

                    while (triggerEventsIterator.hasNext()) {
                        String triggerEvent = (String) triggerEventsIterator.next();
                        // Each event gets its id set the first time it is seen, so one event can
                        // map to many journeys.
                        if (!this.eventToJourneyIds.containsKey(triggerEvent)) {
                            this.eventToJourneyIds.put(triggerEvent, new HashSet());
                        }

                        Set journeyIds = (Set)this.eventToJourneyIds.get(triggerEvent);
                        journeyIds.add(campaign.campaignId);
                    }

                    // Decision campaigns are registered with the decision flow manager as well as
                    // indexed here.
                    if (campaign.type.equals("DECISION")) {
                        DecisionFlowManager.addDecisionFlow(campaign);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final FlowStep getCurrentStep() {
        // Returns null when the list or cursor is unset or the cursor has passed the last step.
        return this.steps != null && this.stepIndex != null && this.steps.size() > this.stepIndex ? this.steps.get(this.stepIndex) : null;
    }


    /**
     * The id is removed from the set of each of its trigger events, and event keys stay in the map
     * even when their sets become empty. The journey entry itself is deleted only when its trigger
     * event list is empty.
     */
    public final void removeJourney(String journeyId) {
        if(journeyId == null) return;
        if(!journeys.containsKey(journeyId)) return;
        Campaign campaign = (FlowCampaign) journeys.get(journeyId);
        if(campaign == null) return;
        if(campaign.triggerEvents == null) return;
        for (String event: (ArrayList<String>) campaign.triggerEvents) {
            if (this.eventToJourneyIds.containsKey(event)) {
                if (((Set) this.eventToJourneyIds.get(event)).contains(campaign.campaignId)) {
                    ((Set) this.eventToJourneyIds.get(event)).remove(campaign.campaignId);
                }
            }
        }
        if(campaign.triggerEvents.size() == 0) {
            journeys.remove(journeyId);
        }
    }

}
