/*
 * Entry point for tracked events. trackEvent buffers events until the SDK is initialized; after
 * that it adds matching composite event names to the event's name and triggers flow steps. It then
 * records the event, copies it locally or to the server, and gathers the flow, study and journey
 * campaigns mapped to any of those names for checkEligibility. checkEligibility runs a
 * ValueComparator with a CampaignTriggerCallback over the candidates. showCampaigns applies the
 * session limit to a list, records impression times, posts an optional loader and starts an
 * AttributeFetchTask that feeds an EventPayloadBuilder. findActivity and getResumedActivity locate
 * an Activity from a Context.
 */
package app.campaign;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.plotline.EventPayloadBuilder;
import app.plotline.PushApi;
import app.plotline.PlotlineTracker;
import app.plotline.SdkUtils;
import app.plotline.ServiceLocator;
import dispatch.TaskRunnable;
import app.data.EventRecordTask;
import app.logging.DebugLog;
import app.journey.Campaign;
import app.journey.ElementCondition;
import app.journey.FlowCampaign;
import app.journey.JourneyCampaign;
import app.journey.LoaderConfig;
import app.journey.SessionStore;
import app.journey.StudyCampaign;
import so.plotline.insights.Database.ValueComparator;
import app.inspect.AttributeFetchTask;
import app.inspect.CompositeEventMatcher;
import app.inspect.ExecutorHolder;
import app.plotline.survey.DispatchRunnable;
import app.plotline.survey.DrawableFactory;

public final class CampaignTrigger {

    public static void trackEvent(final String eventName, JSONObject properties, FragmentActivity activity) {
        // The normalized properties may be null, and every later use checks for that.
        final JSONObject eventProperties = DrawableFactory.normalize(properties);
        if (!PlotlineSdk.getInstance().isInitialized) {
            // Buffer the event until the SDK is initialized, keeping at most 100 events
            PlotlineSdk sdk = PlotlineSdk.getInstance();
            try {
                Pair<String, JSONObject> event = new Pair<>(eventName, eventProperties);
                // Removing index 0 evicts the oldest buffered event: with 100 held, a 101st call
                // drops the first one before adding itself.
                if (sdk.pendingEvents.size() >= 100) {
                    sdk.pendingEvents.remove(0);
                }
                sdk.pendingEvents.add(event);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        PlotlineSdk sdk = PlotlineSdk.getInstance();
        sdk.currentEvent = eventName;
        // Holds the event name plus every composite name it matches; all campaign, flow and copy
        // lookups below key on this set.
        final HashSet<String> hashSet = new HashSet<>();
        hashSet.add(eventName);

        // report the property keys of events that are not mapped yet
        if (sdk.eventAttributeTracking && !sdk.trackedAttributeEvents.contains(eventName)) {
            ArrayList<String> arrayList = new ArrayList<>();

            if (eventProperties != null) {
                for (Iterator<String> it = eventProperties.keys(); it.hasNext(); ) {
                    final String key = it.next();
                    arrayList.add(key);
                }
            }

            PushApi api = ServiceLocator.getInstance().getService(PushApi.class);
            PlotlineSdk.getInstance();
            // The body carries the event name and its property keys; with null properties,
            // propertyKeys is an empty array.
            JSONObject body = new JSONObject();
            try {
                body.put("eventName", eventName);
                JSONArray propertyKeys = new JSONArray();
                for (String key : arrayList) {
                    propertyKeys.put(key);
                }
                body.put("propertyKeys", propertyKeys);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The request is queued asynchronously, so tracking continues without waiting for the
            // reply.
            api.registerEvent(PlotlineTracker.buildCommonParams(null), body.toString()).enqueue(new SdkUtils(0));
        }

        if (eventProperties != null && sdk.compositeEvents.size() > 0) {
            ArrayList<JSONObject> composite_events = sdk.compositeEvents.get(eventName);

            if (composite_events != null && composite_events.size() > 0) {
                ArrayList<String> arrayList = new ArrayList<>();
                for (JSONObject event : composite_events) {
                    try {
                        // Composite definitions are listed under the base event name; each one
                        // that matches adds its "name". For example, "purchase" with definitions
                        // "big_purchase" and "first_purchase", where only the first matches, gives
                        // the set {purchase, big_purchase}. A definition that throws JSONException
                        // is skipped.
                        if (CompositeEventMatcher.matches(event, eventProperties)) {
                            arrayList.add(event.getString("name"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                hashSet.addAll(arrayList);
            }
        }

        // eligibility for flow steps
        PlotlineSdk.getInstance().flowManager.triggerStepsForEvents(activity, hashSet, false);

        // save event to history: counted before the server copy is sent, and on the serial
        // executor that the reply's updated widgets are saved on, so that their rows see it

        EventRecordTask c = new EventRecordTask();
        c.triggeredEvent = eventName;
        c.eventNames = hashSet;
        c.properties = eventProperties;
        c.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

        // copy the events locally or send them to the server, depending on the copy mode

        final String copy_state = PlotlineSdk.getInstance().eventCopyMode;
        // The copy block runs in ALL or SELECTED mode, or in any mode when at least one event is
        // marked for server copy.
        if (copy_state.equals("ALL") || copy_state.equals("SELECTED") || PlotlineSdk.getInstance().serverCopyEvents.size() > 0) {
            JSONArray valid_copy_events = new JSONArray();
            try {
                for (String set_name : hashSet) {
                    JSONObject track_event = new JSONObject();
                    track_event.put("eventName", set_name);
                    // Only the original event carries the properties; composite names are copied
                    // with their name alone.
                    if (eventProperties != null && eventName.equals(set_name)) {
                        track_event.put("properties", eventProperties);
                    }
                    // The server list takes priority: a name in serverCopyEvents goes only into
                    // the server batch and is not stored locally, even in ALL mode.
                    if (PlotlineSdk.getInstance().serverCopyEvents.contains(set_name)) {
                        valid_copy_events.put(track_event);
                    } else {
                        if (copy_state.equals("ALL")) {
                            ExecutorHolder.submit(new SessionStore(track_event));
                            continue;
                        }
                        if (copy_state.equals("SELECTED") && PlotlineSdk.getInstance().selectedCopyEvents.contains(set_name)) {
                            ExecutorHolder.submit(new SessionStore(track_event));
                        }
                    }
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }

            if (valid_copy_events.length() > 0) {
                // All server copies for this call go out together in one batch.
                PlotlineTracker.sendEvents(valid_copy_events, new SdkUtils(27));
            }
        }


        // collect eligible campaigns
        HashSet<String> msgEventCampaigns = new HashSet<>();

        // events to event campaigns mapping
        for (String set_name : hashSet) {
            // Ids from every name in the set are merged; because the targets are sets, a campaign
            // mapped to both the event and one of its composites appears once.
            if (((HashMap) sdk.studyIndex.campaignIdsByEvent).containsKey(set_name)) {
                Set<String> ids = (Set<String>) ((HashMap) sdk.studyIndex.campaignIdsByEvent).get(set_name);
                if (ids != null) {
                    msgEventCampaigns.addAll(ids);
                }
            }
        }

        // events to flows mapping
        HashSet<String> journeyIds = new HashSet<>();

        for (String set_name : hashSet) {
            if (sdk.flowManager.eventToJourneyIds.containsKey(set_name)) {
                Set<String> ids = (Set<String>) sdk.flowManager.eventToJourneyIds.get(set_name);
                if (ids != null) {
                    journeyIds.addAll(ids);
                }
            }
        }

        // events to journeys campaigns mapping
        HashSet<String> journeyCampaignIds = new HashSet<>();

        for (String set_name : hashSet) {
            if (((HashMap) sdk.journeyIndex.campaignIdsByEvent).containsKey(set_name)) {
                Set<String> ids = (Set<String>) ((HashMap) sdk.journeyIndex.campaignIdsByEvent).get(set_name);
                if (ids != null) {
                    journeyCampaignIds.addAll(ids);
                }
            }
        }

        // Candidates are added as flows, then study campaigns, then journey campaigns; within each
        // group the order follows HashSet iteration and is not fixed.
        final ArrayList<Campaign> arrayList = new ArrayList<>();

        if (journeyIds.size() > 0) {
            for (final String id : journeyIds) {
                FlowCampaign c2 = (FlowCampaign) sdk.flowManager.journeys.get(id);
                if (c2 != null) {
                    // Only flows are filtered here: a flow with dependencies or blocked conditions
                    // is dropped. Study and journey campaigns are added whenever their id
                    // resolves.
                    if (!c2.dependencies.isEmpty()) {
                        continue;
                    }

                    if (ElementCondition.isBlocked(c2.conditions)) {
                        continue;
                    }
                    arrayList.add(c2);
                }
            }
        }

        if (msgEventCampaigns.size() > 0) {
            for (String id : msgEventCampaigns) {

                StudyCampaign c2 = (StudyCampaign) ((HashMap) sdk.studyIndex.campaignsById).get(id);
                if (c2 == null) {
                    continue;
                }
                arrayList.add(c2);
            }
        }

        if (journeyCampaignIds.size() > 0) {
            for (String id : journeyCampaignIds) {
                JourneyCampaign c2 = (JourneyCampaign) ((HashMap) sdk.journeyIndex.campaignsById).get(id);
                if (c2 == null) {
                    continue;
                }
                arrayList.add(c2);
            }
        }

        try {
            String flowId = PlotlineSdk.getInstance().flowManager.flowId;

            // If the currently running flow is triggered by any of this event's names, the
            // eligibility check is posted to the main thread through a TaskRunnable instead of
            // being run directly.
            Campaign c3 = (FlowCampaign) PlotlineSdk.getInstance().flowManager.journeys.get(flowId);
            if (c3 != null && !Collections.disjoint(c3.triggerEvents, hashSet)) {
                new Handler(Looper.getMainLooper()).post(new TaskRunnable(arrayList, eventName, hashSet, eventProperties, activity, 2));
            } else {
                checkEligibility(arrayList, eventName, hashSet, eventProperties, activity);
            }
        } catch (Exception e4) {
            e4.printStackTrace();
        }
    }

    /**
     * An empty candidate list does nothing. Otherwise the comparator runs as a task and reports to
     * a callback that holds the event context.
     */
    public static void checkEligibility(ArrayList arrayList, String eventName, HashSet<String> set, JSONObject eventProperties, FragmentActivity activity) {
        if (arrayList.size() > 0) {
            DebugLog.log("Eligibility check start with " + arrayList.size() + " campaigns");

            CampaignTriggerCallback campaignTriggerCallback = new CampaignTriggerCallback(eventName, set, eventProperties, activity);
            ValueComparator comparator = new ValueComparator();
            comparator.campaigns = arrayList;
            comparator.callback = campaignTriggerCallback;

            SdkUtils.executeTask(comparator);
        }
    }

    // Showing Eligible Campaigns
    public static void showCampaigns(List c_list, String eventName, HashSet<String> trigger_events, JSONObject props, Activity activity, boolean event_trigger) {
        if (c_list.isEmpty() || PlotlineSdk.getInstance().shouldSkip()) {
            return;
        }

        PlotlineSdk sdk = PlotlineSdk.getInstance();
        List<Campaign> campaignsToShow;
        boolean limitExceeded;
        try {
            int limit = sdk.sessionCampaignLimit;
            // A limit of 0 means unlimited. For example, a limit of 3 with sessionCount 3 counts
            // as exceeded. If reading either value throws, the limit is treated as not exceeded.
            limitExceeded = limit != 0 && sdk.sessionCount >= limit;
        } catch (Exception e) {
            limitExceeded = false;
        }
        if (limitExceeded) {
            // Only campaigns that ignore the session limit may still be shown
            DebugLog.log("Exceeded Session Campaign Limit");
            ArrayList<Campaign> allowed = new ArrayList<>();
            for (Campaign campaign : (List<Campaign>) c_list) {
                if (campaign.shouldIgnoreFreqCap) {
                    allowed.add(campaign);
                }
            }
            campaignsToShow = allowed;
        } else {
            campaignsToShow = c_list;
        }
        //If no valid campaign found return
        if (campaignsToShow.isEmpty()) {
            return;
        }
        try {
            //Log impression time of each campaign
            for (Campaign campaign : campaignsToShow) {
                // Each impression time is stored with a null second value, and a later show
                // overwrites the pair for the same campaign id.
                PlotlineSdk.getInstance().timings.put(campaign.campaignId, new Pair<>(System.currentTimeMillis(), null));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoaderConfig foundConfig = null;
        // The first campaign that asks for a loader decides its config; at most one loader is
        // posted, however many campaigns ask.
        for (Campaign campaign : campaignsToShow) {
            LoaderConfig loaderConfig = campaign.loaderSettings;
            if (loaderConfig != null && loaderConfig.shouldShowLoader) {
                foundConfig = loaderConfig;
                break;
            }
        }
        if (foundConfig != null) {
            new Handler(Looper.getMainLooper()).post(new DispatchRunnable(0, foundConfig));
        }

        TriggerResponseCallback triggerCallback = new TriggerResponseCallback(activity, trigger_events, event_trigger);

        PushApi pushApi = ServiceLocator.getInstance().getService(PushApi.class);
        PlotlineSdk.getInstance();
        Set<String> userAttributes = new HashSet<>();

        HashMap<String, Set<String>> map = new HashMap<>();

        for (Campaign campaign : campaignsToShow) {
            // User attributes of all campaigns are merged into one set, so each attribute is
            // fetched once.
            userAttributes.addAll(campaign.userAttributes);

            HashMap<String, Set<String>> event_attributes = new HashMap<>();
            JSONObject o2 = campaign.eventAttributes;

            // Each key of eventAttributes must hold a JSONArray; a key whose value is not one is
            // printed and skipped.
            for (Iterator<String> it = o2.keys(); it.hasNext(); ) {
                String key = it.next();
                try {
                    Set<String> hashSet = DrawableFactory.toStringSet(o2.getJSONArray(key));
                    event_attributes.put(key, hashSet);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            for (Map.Entry<String, Set<String>> entry : event_attributes.entrySet()) {
                String key = entry.getKey();
                Set<String> attr_set = entry.getValue();


                // The merge unions values per key; for example, {k:[x]} from one campaign and
                // {k:[y]} from another give k → {x, y}. A fresh HashSet is stored so that later
                // addAll calls never change a campaign's own attr_set.
                if (map.containsKey(key)) {
                    map.get(key).addAll(attr_set);
                } else {
                    map.put(key, new HashSet<>(attr_set));
                }
            }
        }

        // In preview mode the showing flag is left untouched.
        if (!PlotlineSdk.getInstance().previewMode) {
            PlotlineSdk.getInstance().campaignShowing = Boolean.TRUE;
        }

        EventPayloadBuilder evtPayloadBuilder = new EventPayloadBuilder(campaignsToShow, eventName, props, pushApi, triggerCallback);
        // The attribute set becomes a list, so its order is unspecified. The fetch task hands its
        // results to the payload builder, which sends the request to pushApi and reports to
        // triggerCallback.
        SdkUtils.executeTask(new AttributeFetchTask(new ArrayList<>(userAttributes), map, evtPayloadBuilder));

    }

    /**
     * The loop walks base contexts until it finds an Activity. It returns null for a context that
     * is not a ContextWrapper, or for a chain with no Activity in it.
     */
    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * A null context falls back to the SDK's stored context. A FragmentActivity below STARTED
     * yields null, while a plain Activity is returned without any lifecycle check.
     */
    public static Activity getResumedActivity(Context context) {
        Activity activity = context != null
                ? findActivity(context)
                : findActivity(PlotlineSdk.getInstance().getContext());
        if (activity != null && activity instanceof FragmentActivity && !((FragmentActivity) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            activity = null;
        }
        return activity;
    }
}
