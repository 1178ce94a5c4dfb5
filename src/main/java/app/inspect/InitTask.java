/*
 * Runs in two phases. doInBackground runs on the AsyncTask worker: it copies the caller-set fields
 * into the SDK's device details, reads the cached init data and makes a blocking /sdk/init
 * request, returning the parsed reply or null. onPostExecute passes the cached copy, the reply and
 * this task (wrapped in a RedirectListenerAdapter) to InitDataTask. onInitData then applies the
 * init data to PlotlineSdk in a fixed order: studies, flows, feature flags, widgets and settings
 * first, then the initialized flags, and the replay of queued events last. The caller must set the
 * public fields before execute.
 */
package app.inspect;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import app.campaign.CampaignTrigger;
import app.campaign.PlotlineSdk;
import app.data.FeatureFlagStorage;
import app.data.InitDataCache;
import app.data.InitDataTask;
import app.data.WidgetSaveTask;
import app.handlers.TaskRunner;
import app.logging.DebugLog;
import app.plotline.PlotlineTracker;
import app.plotline.PushApi;
import app.plotline.SdkUtils;
import app.plotline.ServiceLocator;
import app.story.RedirectListenerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import okhttp3.ResponseBody;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The init task that PlotlineSdk.init starts: it records the device details, posts /sdk/init with
 * them and hands the reply to InitDataTask (which patches it onto the cached copy and stores it).
 * The resulting init data fills the SDK: studies (CampaignIndex), flows (FlowManager), feature
 * flags (FeatureFlagStorage; those that changed are reported, PlotlineTracker.updateFeatureFlags),
 * widgets (WidgetSaveTask) and the settings; then the SDK counts as
 * initialized and the events tracked before are replayed.
 */
public final class InitTask extends AsyncTask<Void, Void, JSONObject> implements InitDataListener {
    /**
     * Set by the caller before execute; doInBackground copies them into sdk.deviceInfo and into
     * the /sdk/init body.
     */
    public String appVersion;
    public String osVersion;
    public String appVersionCode;
    public String deviceModel;
    public String deviceManufacturer;
    /**
     * Used for the common request parameters and for reading and writing stored feature flags in
     * onInitData.
     */
    public Context context;
    public String apiKey;
    public String identityId;
    /** The key under which the init data's testUsers lists this user (TaskRunner 4). */
    public String triggerKey;
    /**
     * Stays "{}" when there is no cache or its data is null, so InitDataTask always gets a base to
     * patch the reply onto.
     */
    public String cachedInitData = "{}";

    @Override
    protected JSONObject doInBackground(Void... voids) {
        PlotlineSdk sdk = PlotlineSdk.getInstance();
        sdk.appKey = apiKey;
        sdk.deviceInfo.deviceId = String.valueOf(sdk.identity.deviceId);
        sdk.deviceInfo.appVersion = appVersion;
        sdk.deviceInfo.appVersionCode = appVersionCode;
        sdk.deviceInfo.deviceModel = deviceModel;
        sdk.deviceInfo.deviceManufacturer = deviceManufacturer;
        sdk.deviceInfo.androidVersion = osVersion;
        // Kept so that TaskRunner 4 can later look this user up in the testUsers object stored in
        // sdk.pendingJson.
        this.triggerKey = identityId;
        InitDataCache cache = InitDataTask.getInitCache();
        // Read here, before the request, so that onPostExecute can hand InitDataTask both the
        // cached copy and the reply.
        if (cache != null && cache.data != null) cachedInitData = cache.data;
        try {
            JSONObject body = new JSONObject();
            body.put("userId", identityId);
            body.put("appVersion", appVersion);
            body.put("appVersionCode", appVersionCode);
            body.put("osVersion", osVersion);
            body.put("deviceModel", deviceModel);
            body.put("deviceManufacturer", deviceManufacturer);
            PushApi api = ServiceLocator.getInstance().create(PushApi.class);
            // execute() blocks until the reply arrives, which is allowed only because this runs on
            // the AsyncTask worker thread, not the main thread.
            Response<ResponseBody> response = api.initSdk(PlotlineTracker.buildCommonParams(context), body.toString()).execute();
            ResponseBody reply = response.body();
            // A non-2xx status or an empty body returns null, so onPostExecute does nothing:
            // onInitData never runs, isInitialized stays unset and pendingEvents keeps its queued
            // events.
            if (!response.isSuccessful() || reply == null) {
                DebugLog.log("Init failed: " + response.code());
                return null;
            }
            return new JSONObject(reply.string());
        } catch (Exception e) {
            DebugLog.log("Init failed: " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject reply) {
        if (reply == null) return;
        // Runs on the main thread; only a parsed reply goes on to InitDataTask, together with the
        // cached copy read earlier.
        SdkUtils.executeTask(new InitDataTask(cachedInitData, reply, new RedirectListenerAdapter(1, this)));
    }

    @Override
    public void onInitData(JSONObject initData) {
        PlotlineSdk sdk = PlotlineSdk.getInstance();
        JSONArray studies = initData.optJSONArray("studies");
        if (studies != null) sdk.studyIndex.loadCampaigns(studies);
        // Decision flows are checked every decisionFlowInterval seconds (default 10).
        if (sdk.decisionFlowManager == null) sdk.decisionFlowManager = new DecisionFlowManager(Math.max(1, initData.optInt("decisionFlowInterval", 10)));
        JSONArray flows = initData.optJSONArray("flows");
        if (flows != null) sdk.flowManager.loadJourneys(flows);
        JSONArray flags = initData.optJSONArray("featureFlags");
        if (flags != null) {
            HashMap<String, String> byKey = new HashMap<>();
            // The flags that differ from the stored ones are reported as updated, with their variants.
            JSONArray updated = new JSONArray();
            JSONObject variants = new JSONObject();
            // Entries that are not objects or have no key are skipped. If two entries share a key,
            // the later one wins in byKey, but each entry is still compared separately.
            for (int i = 0; i < flags.length(); i++) {
                JSONObject flag = flags.optJSONObject(i);
                if (flag == null || !flag.has("key")) continue;
                byKey.put(flag.optString("key"), flag.toString());
                // The whole JSON string is compared, so a change to any field counts as an update.
                // For example, stored {"key":"a","variantId":"v1"} against incoming
                // {"key":"a","variantId":"v2"} puts the flag in updated and adds "a":"v2" to
                // variants.
                if (!flag.toString().equals(FeatureFlagStorage.getStoredFlag(context, flag.optString("key")))) {
                    updated.put(flag);
                    try {
                        variants.put(flag.optString("key"), flag.optString("variantId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Saved only after the loop, so the comparison above still sees the previous values;
            // saving first would make every flag look unchanged.
            FeatureFlagStorage.saveFlags(context, byKey);
            if (updated.length() > 0) PlotlineTracker.updateFeatureFlags(updated, variants);
        }
        JSONArray widgets = initData.optJSONArray("widgets");
        // Saved with notify: every registered widget (those made before init too) refetches.
        if (widgets != null) SdkUtils.executeTask(new WidgetSaveTask(widgets, true));
        sdk.pendingWidgets.clear();
        applySettings(sdk, initData);
        sdk.pendingJson = initData.optJSONObject("testUsers");
        // Runs TaskRunner 4 on the main thread, which reads the pendingJson and triggerKey set
        // above.
        new Handler(Looper.getMainLooper()).post(new TaskRunner(4, this));
        sdk.isInitialized = true;
        // Read as "ready" by UserAttributesTask (store and upload) and ElementInspector (inspect); logout clears it.
        sdk.isOptedOut = true;
        DebugLog.log("Plotline initialized");
        // The queue is copied and cleared first, so anything appended during the replay does not
        // disturb this loop. Each item is a Pair of event name and properties, replayed with a
        // null third argument.
        ArrayList pending = new ArrayList(sdk.pendingEvents);
        sdk.pendingEvents.clear();
        for (Object item : pending) {
            Pair<String, JSONObject> event = (Pair<String, JSONObject>) item;
            CampaignTrigger.trackEvent(event.first, event.second, null);
        }
    }

    /** The optional settings of the init data; a missing key keeps the SDK's default. */
    static void applySettings(PlotlineSdk sdk, JSONObject data) {
        // Each opt call falls back to the SDK's current value, so a key missing from the data
        // leaves that setting unchanged.
        sdk.sessionCampaignLimit = data.optInt("sessionCampaignLimit", sdk.sessionCampaignLimit);
        sdk.previewMode = data.optBoolean("previewMode", sdk.previewMode);
        sdk.bannerText = data.optString("bannerText", sdk.bannerText);
        sdk.eventCopyMode = data.optString("eventCopyMode", sdk.eventCopyMode);
        sdk.attributeUploadMode = data.optString("attributeUploadMode", sdk.attributeUploadMode);
        sdk.eventAttributeTracking = data.optBoolean("eventAttributeTracking", sdk.eventAttributeTracking);
        sdk.trackNewAttributes = data.optBoolean("trackNewAttributes", sdk.trackNewAttributes);
        // These sets only grow: values absent from new data are not removed, and entries are read
        // with optString, so the number 5 is stored as "5".
        addAll(sdk.serverCopyEvents, data.optJSONArray("serverCopyEvents"));
        addAll(sdk.selectedCopyEvents, data.optJSONArray("selectedCopyEvents"));
        addAll(sdk.trackedAttributeEvents, data.optJSONArray("trackedAttributeEvents"));
        addAll(sdk.identifyAttributes, data.optJSONArray("identifyAttributes"));
        addAll(sdk.knownAttributes, data.optJSONArray("knownAttributes"));
        addAll(sdk.selectedAttributes, data.optJSONArray("selectedAttributes"));
        if (data.optJSONObject("screenshotConfig") != null) sdk.screenshotConfig = data.optJSONObject("screenshotConfig");
        // Groups composite events by triggerEvent, skipping entries that are not objects or have
        // no triggerEvent. For example, two entries with triggerEvent "purchase" give a list of
        // two under "purchase". Lists are appended to, never replaced.
        JSONArray composite = data.optJSONArray("compositeEvents");
        for (int i = 0; composite != null && i < composite.length(); i++) {
            JSONObject event = composite.optJSONObject(i);
            String trigger = event == null ? null : event.optString("triggerEvent", null);
            if (trigger == null) continue;
            if (!sdk.compositeEvents.containsKey(trigger)) sdk.compositeEvents.put(trigger, new ArrayList<>());
            sdk.compositeEvents.get(trigger).add(event);
        }
    }

    /**
     * A null array adds nothing.
     */
    private static void addAll(HashSet set, JSONArray values) {
        for (int i = 0; values != null && i < values.length(); i++) set.add(values.optString(i));
    }
}
