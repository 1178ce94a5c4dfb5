/*
 * Sends SDK tracking data to the backend. Each static method builds a JSON body, pairs it with a
 * fresh header map from buildCommonParams and enqueues an asynchronous PushApi call created from
 * either the primary or the secondary Retrofit client. Headers are read from the PlotlineSdk
 * singleton on every call, so identity, locale or key changes show up in the next request. Flow
 * and control-group calls may get back a nextFlow that is handed to the SDK's flow manager, and
 * most tracking methods also log an analytics event through DrawableFactory.logEvent once the
 * request is queued. JSON errors while building bodies are printed and swallowed rather than
 * thrown.
 */
package app.plotline;

import app.plotline.survey.DrawableFactory;

import app.campaign.PlotlineSdk;

import app.journey.Campaign;
import app.journey.FlowCampaign;

import device.DeviceInfo;

import pigeon.dispatch.Identity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;
import android.util.Pair;

import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import so.plotline.insights.Database.LocalStorage;

import app.player2.ViewUtils;

import okhttp3.ResponseBody;

public final class PlotlineTracker {
    /**
     * Log error message with Plotline tag
     * @param tag Where the error happened
     * @param message The error message
     */
    public static void logError(String tag, String message) {
        // Every message shares the Plotline log tag, with the location prefixed, e.g.
        // logError("sync", "timeout") logs "Error in sync: timeout".
        Log.e("Plotline", "Error in " + tag + ": " + message);
    }

    /**
     * Build common parameters for API requests
     * @param context Application context (can be null)
     * @return HashMap of common parameters
     */
    public static HashMap buildCommonParams(Context context) {
        // A new map is built on each call, so a caller can add to it without affecting other
        // requests.
        HashMap headers = new HashMap();

        // API key, falling back to the stored value
        String apiKey = PlotlineSdk.getInstance().appKey;
        // The stored key is used only when the SDK key is empty and a context is given. Every
        // caller in this file and EventPayloadBuilder passes null, so for them the SDK value is
        // sent as it is.
        if (apiKey.isEmpty() && context != null) {
            apiKey = LocalStorage.getString(context, "apiKey", "");
        }
        headers.put("api-key", apiKey);

        // Reference ID
        Identity identity = PlotlineSdk.getInstance().identity;
        String refId = (String) identity.refId;
        // ref-id is left out entirely while refId is empty, whereas device-id below is always
        // sent.
        if (!refId.isEmpty()) {
            headers.put("ref-id", refId);
        }

        // Device ID
        headers.put("device-id", (String) identity.deviceId);

        // Timezone
        try {
            // If the zone id cannot be read, the timezone header is simply absent.
            headers.put("timezone", TimeZone.getDefault().getID());
        } catch (Exception e) {
            // Timezone not available
        }

        // Locale
        headers.put("locale", PlotlineSdk.getInstance().locale);

        // Device information
        DeviceInfo deviceInfo = PlotlineSdk.getInstance().deviceInfo;
        headers.put("sdk", "4.3.6");
        headers.put("platform", "Android");

        // App version with fallback
        String appVersion = (String) deviceInfo.appVersion;
        // Same fallback rule as the API key: LocalStorage is consulted only for an empty version
        // with a non-null context.
        if (appVersion.isEmpty() && context != null) {
            appVersion = LocalStorage.getString(context, "appVersion", "");
        }
        headers.put("app-version", appVersion);

        // Test user flag
        headers.put("test-user", PlotlineSdk.getInstance().isEnabledInternal ? "yes" : "no");

        // Screen dimensions
        Resources resources = Resources.getSystem();
        // Resources.getSystem() gives the whole display's metrics without needing a context;
        // height and width are converted with ViewUtils.pxToDp and sent as strings.
        int heightPixels = resources.getDisplayMetrics().heightPixels;
        headers.put("screen-height-dp", String.valueOf(ViewUtils.pxToDp(heightPixels)));
        headers.put("screen-width-dp", String.valueOf(ViewUtils.pxToDp(resources.getDisplayMetrics().widthPixels)));

        // Screen orientation
        String orientation = resources.getConfiguration().orientation == 2 ? "LANDSCAPE" : "PORTRAIT";
        // The check above treats only 2, Configuration.ORIENTATION_LANDSCAPE, as landscape; every
        // other value, including undefined, is reported as PORTRAIT.
        headers.put("screen-orientation", orientation);

        // Tablet detection
        int screenSize = resources.getConfiguration().screenLayout;
        // Masking screenLayout keeps only the size class. LARGE or XLARGE counts as a tablet, and
        // NORMAL, SMALL or undefined sizes send "false".
        int screenSizeCategory = screenSize & Configuration.SCREENLAYOUT_SIZE_MASK;
        boolean isTablet = screenSizeCategory == Configuration.SCREENLAYOUT_SIZE_LARGE
                || screenSizeCategory == Configuration.SCREENLAYOUT_SIZE_XLARGE;
        headers.put("is-tablet", String.valueOf(isTablet));

        // Screen density
        headers.put("screen-density", String.valueOf(resources.getDisplayMetrics().density));

        // Density goes out as the float's string form, e.g. 2.75 becomes "2.75".
        return headers;
    }

    /**
     * Send whether the permission was granted
     * @param isGranted Whether permission is granted
     */
    public static void sendPushPermission(Boolean isGranted) {
        // Permission state goes to the secondary client, unlike the flow, story and event calls,
        // which use the primary one.
        PushApi api = ServiceLocator.secondaryClient().create(PushApi.class);
        // result unused; only the SDK instance is touched
        PlotlineSdk.getInstance();

        JSONObject payload = new JSONObject();

        try {
            // A null isGranted picks the put(String, Object) overload, which removes the key, so
            // the body becomes {}.
            payload.put("granted", isGranted);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap headers = buildCommonParams(null);
        String body = payload.toString();
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Success - no action needed
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Failure - no action needed
            }
        };

        // Fire and forget: both callback branches do nothing, so a failure is neither retried nor
        // reported.
        api.savePermission(headers, body).enqueue(callback);
    }

    /**
     * Record that the user was assigned to the control group of a flow.
     * @param flowId The flow identifier
     */
    public static void trackControlGroup(String flowId) {
        PushApi api = ServiceLocator.primaryClient().create(PushApi.class);
        // result unused; only the SDK instance is touched
        PlotlineSdk.getInstance();

        JSONObject payload = new JSONObject();

        try {
            payload.put("flowId", flowId);
            // A control-group assignment is recorded as a show of the flow itself: stepId repeats
            // flowId, action is empty and isCompleted is false.
            payload.put("stepId", flowId);
            payload.put("actionType", "show");
            payload.put("action", "");
            payload.put("isCompleted", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap headers = buildCommonParams(null);
        String body = payload.toString();
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A null body, which Retrofit gives for non-2xx responses, means there is no
                // follow-up flow.
                ResponseBody body = (ResponseBody) response.body();
                if (body == null) {
                    return;
                }

                try {
                    String responseBody = body.string();
                    JSONObject json = new JSONObject(responseBody);
                    // A missing data or nextFlow throws a JSONException that the catch below
                    // absorbs, so nothing is loaded. Otherwise the single next flow is wrapped in
                    // a one-element array because loadJourneys takes an array.
                    JSONObject data = json.getJSONObject("data");
                    JSONObject nextFlow = data.getJSONObject("nextFlow");
                    JSONArray nextFlows = new JSONArray();
                    nextFlows.put(nextFlow);
                    PlotlineSdk.getInstance().flowManager.loadJourneys(nextFlows);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Failure - no action needed
            }
        };

        // enqueue returns at once, so the analytics event below is logged whatever the request's
        // outcome.
        api.saveFlowAction(headers, body).enqueue(callback);

        try {
            // Labels come from the flow manager's entry for this flowId; an unknown flow logs the
            // event with null labels.
            Campaign campaign = (FlowCampaign) PlotlineSdk.getInstance().flowManager.journeys.get(flowId);
            JSONObject labels;

            if (campaign != null) {
                labels = campaign.labels;
            } else {
                labels = null;
            }

            JSONObject eventPayload = new JSONObject();
            eventPayload.put("flowId", flowId);

            DrawableFactory.logEvent(eventPayload, "Plotline Control Group Assigned", labels);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

     /**
     * Record a story event
     * @param storyId The story identifier
     * @param slideId The slide identifier
     * @param actionType The type of action taken
     * @param action The specific action taken
     * @param isCompleted Whether the action is completed
     */
    public static void trackStoryEvent(String storyId, String slideId, String actionType, String action, Boolean isCompleted) {
        // Story actions reuse the flow-action endpoint and are told apart only by storyId and
        // slideId in place of flowId and stepId.
        PushApi api = ServiceLocator.primaryClient().create(PushApi.class);
        // result unused; only the SDK instance is touched
        PlotlineSdk.getInstance();

        JSONObject payload = new JSONObject();

        try {
            payload.put("storyId", storyId);
            payload.put("slideId", slideId);
            payload.put("actionType", actionType);
            payload.put("action", action);
            // A null action or isCompleted resolves to put(String, Object) and leaves that key out
            // of the body.
            payload.put("isCompleted", isCompleted);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap headers = buildCommonParams(null);
        String body = payload.toString();
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Success - no action needed
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Failure - no action needed
            }
        };

        api.saveFlowAction(headers, body).enqueue(callback);

        try {
            String eventName = "Plotline Story Shown";
            JSONObject eventPayload = new JSONObject();
            eventPayload.put("storyId", storyId);
            eventPayload.put("slideId", slideId);

            // Only show keeps the name "Plotline Story Shown". Any other type, e.g. actionType
            // click with action cta, logs "Plotline Story Action" carrying actionType click and
            // actionId cta. A null actionType throws here, which skips the event even though the
            // request is already queued.
            if (!actionType.equals("show")) {
                eventName = "Plotline Story Action";
                eventPayload.put("actionType", actionType);
                eventPayload.put("actionId", action);
            }

            DrawableFactory.logEvent(eventPayload, eventName, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Record the action taken by the user on a flow.
     * @param flowId The flow identifier
     * @param stepId The step identifier
     * @param journeyId The journey identifier
     * @param actionType The type of action taken
     * @param action The specific action taken
     * @param isCompleted Whether the action is completed
     * @param actionProperties Additional action properties as JSON string
     * @param userRewardId User reward identifier
     * @param effect The effect of the action
     * @param target The target of the action
     * @param properties Additional properties
     */
    public static void trackFlowEvent(String flowId, String stepId, String journeyId, String actionType, String action, Boolean isCompleted, String actionProperties, String userRewardId, String effect, String target, JSONObject properties) {
        PushApi api = ServiceLocator.primaryClient().create(PushApi.class);

        // Timings stay null unless this is a show and DrawableFactory has recorded a pair for the
        // flow, whose first value is the API time and second the load time.
        Long apiTime = null;
        Long loadTime = null;

        try{
            if (actionType.equals("show")){
                Pair<Long, Long> flowLoadTime = DrawableFactory.getLoadTimes(flowId);
                if (flowLoadTime!=null){
                    apiTime = flowLoadTime.first;
                    loadTime = flowLoadTime.second;
                }

            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        JSONObject payload = new JSONObject();

        try {
            payload.put("flowId", flowId);
            payload.put("stepId", stepId);
            payload.put("actionType", actionType);
            payload.put("action", action);
            payload.put("isCompleted", isCompleted);

            // Optional strings are added only when non-null and non-empty, so "" and null both
            // leave the field out.
            if (actionProperties != null && !actionProperties.isEmpty()) {
                payload.put("actionProperties", actionProperties);
            }

            if (userRewardId != null && !userRewardId.isEmpty()) {
                payload.put("userRewardId", userRewardId);
            }

            if (journeyId != null && !journeyId.isEmpty()) {
                payload.put("journeyId", journeyId);
            }

            // Timings travel as numbers in the request body, and a null Long is skipped rather
            // than written.
            if (apiTime!=null){
                payload.put("apiTime", apiTime);
            }

            if (loadTime!=null){
                payload.put("loadTime", loadTime);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap headers = buildCommonParams(null);
        String body = payload.toString();
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody body = (ResponseBody) response.body();
                if (body == null) {
                    return;
                }

                try {
                    String responseBody = body.string();
                    // Parsing mirrors trackControlGroup: data.nextFlow is loaded as a one-element
                    // array.
                    JSONObject json = new JSONObject(responseBody);
                    JSONObject data = json.getJSONObject("data");
                    JSONObject nextFlow = data.getJSONObject("nextFlow");
                    JSONArray nextFlows = new JSONArray();
                    nextFlows.put(nextFlow);
                    // The current flow is removed only after the next one loads without error; a
                    // response lacking data.nextFlow throws first and leaves the flow in place.
                    PlotlineSdk.getInstance().flowManager.loadJourneys(nextFlows);
                    // The flow that the next one follows no longer starts on its trigger events.
                    PlotlineSdk.getInstance().flowManager.removeJourney(flowId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Failure - no action needed
            }
        };

        api.saveFlowAction(headers, body).enqueue(callback);

        try {
            // A caller-supplied properties object wins. Only when it is null do the flow's labels
            // from the flow manager stand in, and an unknown flow leaves it null.
            if (properties == null) {
                Campaign campaign = (FlowCampaign) PlotlineSdk.getInstance().flowManager.journeys.get(flowId);
                if (campaign != null) {
                    properties = campaign.labels;
                } else {
                    properties = null;
                }
            }

            String eventName = "Plotline Flow Shown";
            JSONObject eventPayload = new JSONObject();
            eventPayload.put("flowId", flowId);
            eventPayload.put("stepId", stepId);

            // effect and target are checked for null only, so an empty string is still logged,
            // unlike the optional request fields above.
            if (effect != null) {
                eventPayload.put("effect", effect);
            }

            if (target != null) {
                eventPayload.put("target", target);
            }

            // Action events carry actionType and actionId. Show events instead carry whatever
            // timings were found, so timings never appear on an action event.
            if (!actionType.equals("show")) {
                eventName = "Plotline Flow Action";
                eventPayload.put("actionType", actionType);
                eventPayload.put("actionId", action);
            }
            else{
                if (apiTime!=null){
                    eventPayload.put("apiTime", apiTime);
                }

                if (loadTime!=null){
                    eventPayload.put("loadTime", loadTime);
                }
            }

            if (actionProperties != null && !actionProperties.isEmpty()) {
                // actionProperties must be a JSON object string, and its entries are flattened
                // into the event as strings. For example, {"rating":5} adds rating "5", and a key
                // such as flowId overwrites the value set above. Malformed JSON aborts the whole
                // event after the request was already queued.
                JSONObject propsJson = new JSONObject(actionProperties);
                Iterator keys = propsJson.keys();

                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    eventPayload.put(key, propsJson.getString(key));
                }
            }

            DrawableFactory.logEvent(eventPayload, eventName, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Send a batch of events
     * @param eventsData Array of event data
     * @param callback Callback for success or error
     */
    public static void sendEvents(JSONArray eventsData, FlowEventCallback callback) {
        PushApi api = ServiceLocator.primaryClient().create(PushApi.class);
        // result unused; only the SDK instance is touched
        PlotlineSdk.getInstance();

        JSONObject payload = new JSONObject();

        try {
            payload.put("eventsData", eventsData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap headers = buildCommonParams(null);
        String body = payload.toString();
        // Adapts Retrofit's response callback to the caller's FlowEventCallback.
        Callback<ResponseBody> callbackWrapper = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Status "success" passes the whole parsed object to onSuccess. Any other status,
                // a missing status (read as "error"), a null body from a non-2xx reply or
                // unparseable text ends in onError. An exception thrown from onSuccess also lands
                // in the catch and triggers onError.
                try {
                    ResponseBody responseBody = (ResponseBody) response.body();
                    String responseStr = responseBody.string();
                    JSONObject json = new JSONObject(responseStr);
                    String status = json.optString("status", "error");

                    if (status.equals("success")){
                        callback.onSuccess(json);
                    }
                    else {
                        callback.onError();
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                    callback.onError();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network or conversion failures reach the caller as onError, with no detail.
                callback.onError();
            }
        };

        api.trackEvent(headers, body).enqueue(callbackWrapper);
    }

    /**
     * Send updated feature flags and track the update
     * @param updatedFlags Array of updated feature flags
     * @param properties Additional tracking properties
     */
    public static void updateFeatureFlags(JSONArray updatedFlags, JSONObject properties) {
        PushApi api = ServiceLocator.primaryClient().create(PushApi.class);

        // The request is skipped for an empty array, but the analytics event below is logged
        // either way.
        if (updatedFlags.length() > 0) {
            JSONObject payload = new JSONObject();

            try {
                payload.put("updatedFlags", updatedFlags);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            HashMap headers = buildCommonParams(null);
            String body = payload.toString();
            Callback<ResponseBody> callback = new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Success - no action needed
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Failure - no action needed
                }
            };

            api.saveFeatureFlagAction(headers, body).enqueue(callback);
        }

        try {
            // The caller's properties become the event payload itself, with no label object.
            DrawableFactory.logEvent(properties, "Plotline Feature Flags Updated", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers a captured screen layout, with its image, size, orientation and element list, on
     * the secondary client. Only a failed call is logged, at debug level, with the throwable text
     * appended straight after the message.
     */
    public static void registerPage(String pageImage, String clientPageId, int pageHeight,
                                   int pageWidth, JSONArray pageElements, String pageOrientation) {
        PushApi api = ServiceLocator.secondaryClient().create(PushApi.class);
        // result unused; only the SDK instance is touched
        PlotlineSdk.getInstance();

        JSONObject payload = new JSONObject();

        try {
            payload.put("clientPageId", clientPageId);
            payload.put("pageImage", pageImage);
            payload.put("pageHeight", pageHeight);
            payload.put("pageWidth", pageWidth);
            payload.put("pageElements", pageElements);
            payload.put("pageOrientation", pageOrientation);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap headers = buildCommonParams(null);
        String body = payload.toString();
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Success - no action needed
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("Plotline", "Error in Page Register" + t.toString());
            }
        };

        api.registerPage(headers, body).enqueue(callback);
    }
}
