/*
 * Holds the SDK's process-wide state in one lazily built singleton and exposes the static entry
 * points an app calls. getInstance seeds most collections and defaults on first use. init then
 * registers the activity tracker, builds the Room database, records app version and device
 * details, persists the key and endpoint, and hands an InitTask to SdkUtils.executeTask. Later
 * calls such as trackEvent, setCurrentScreen, setLocale and postEvent read and update the same
 * instance and pass work to CampaignTrigger, UserAttributesTask or the main-thread Handler.
 * applyStyles is different: it writes survey styling into static StringUtils fields, not into the
 * instance.
 */
package app.campaign;

import app.plotline.survey.DrawableFactory;
import app.plotline.survey.StringUtils;
import app.journey.CampaignIndex;
import app.journey.FlowManager;
import app.journey.SessionStore;
import app.journey.TextStyle;
import app.journey.TypedHolder;
import app.bridge4.MultiCaseRunnable;
import app.inspect.DecisionFlowManager;
import app.inspect.ElementInspector;
import app.inspect.ExecutorHolder;
import app.inspect.MainThreadRunnable;
import app.inspect.ScrollTimeListener;
import app.inspect.InitTask;
import app.story.DispatchingCallback;
import app.story.RedirectListenerAdapter;
import app.plotline.SdkUtils;
import app.data.UserAttributesTask;
import callback.SdkCallback;
import device.DeviceInfo;
import dispatch.SwitchRunnable;
import app.logging.DebugLog;
import pigeon.dispatch.Identity;
import runner.SwitchTask;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import so.plotline.insights.Database.UserDatabase;
import so.plotline.insights.Database.LocalStorage;

public final class PlotlineSdk {

    /**
     * The shared instance. getInstance creates it on the first call, and later calls return the
     * same object.
     */
    public static PlotlineSdk instance;

    /**
     * Empty by default. init does not write the key here; it stores it in LocalStorage under
     * apiKey and passes it to the InitTask.
     */
    public String appKey;
    /**
     * Default endpoint, which init persists to LocalStorage under endpoint.
     */
    public String baseUrl;
    public Boolean isOptedOut;
    public Boolean isTrackingEnabled;
    public Boolean isDebug;
    /**
     * Written by setEnabled, where true means disabled. shouldSkip reports true while this or
     * isDebug is set.
     */
    public Boolean isDisabled;
    public Boolean isMuted;
    public boolean isPaused;
    public boolean isReady;
    public Boolean isFirstLaunch;
    public Boolean isReachable;
    public Boolean isInitialized;
    /**
     * Holds identityId and sessionId, both empty until init calls setIdentity. init then reads
     * identityId back and passes it to the InitTask.
     */
    public Identity identity;

    public long initialDelay;
    public long retryDelay;

    /**
     * Its source is the application Context stored by init. getContext falls back to it when no
     * activity is tracked.
     */
    public TypedHolder contextHolder;
    public DeviceInfo deviceInfo;
    /**
     * Defaults to en, and setLocale replaces it.
     */
    public String locale;

    public CampaignIndex studyIndex;
    public FlowManager flowManager;
    public SessionStore sessionStore;
    public ArrayList screens;
    public ArrayList stories;
    public ArrayList tooltips;
    public ArrayList pendingRequests;
    public int pendingCount;
    public JSONObject userProperties;
    public ArrayList pendingEvents;
    /** The PendingEvents that UserAttributesTask tells of new attributes; pendingEvents buffers the events tracked before init. */
    public ArrayList pendingAttributeEvents;
    public StringUtils styleConfig;

    /**
     * Null until the first setCurrentScreen call, which replaces it with a fresh tracker each
     * time.
     */
    public ElementInspector screenTracker;
    /**
     * Created once, by the first init call that has a usable activity, and registered for activity
     * lifecycle callbacks. getCurrentActivity and getFragments read its activity.
     */
    public ActivityTracker activityTracker;
    public int currentIndex;
    public Boolean isEnabledInternal;

    /**
     * When set, its source is cast to TextView, and setCurrentScreen writes the screen name into
     * it without the a: prefix.
     */
    public TypedHolder pageLabelHolder;
    public DecisionFlowManager decisionFlowManager;
    public ExecutorHolder executorHolder;
    public HashMap<Pair<String, String>, Object> attributeMap;
    public HashSet seenIds;
    public ArrayList queue;

    public callbacks.PendingStoryRequest screenConfig;
    public RedirectListenerAdapter redirectListener;
    public DispatchingCallback eventsListener;

    public JSONObject pendingJson;

    public ConcurrentHashMap<String, Pair<Long, Long>> timings;
    public ConcurrentHashMap<String, Double> durations;

    public HashMap<String, ArrayList<JSONObject>> pendingByScreen;

    public HashSet viewedIds;
    public HashSet dismissedIds;
    public HashSet shownIds;
    public HashSet clickedIds;
    public HashSet completedIds;
    public HashSet skippedIds;

    public String platform;
    public String pendingScreen;
    /**
     * setCurrentScreen stores this with the a: prefix.
     */
    public String currentScreen;
    /**
     * Null until initDatabase builds it, and built at most once.
     */
    public UserDatabase database;

    /**
     * Increased by incrementSessionCount, which leaves it unchanged while startedActivities is 0.
     */
    public int sessionCount;
    public int startedActivities;
    public String lastScreenSource;

    // Set from the init reply's settings (InitTask); read by CampaignTrigger and
    // UserAttributesTask.
    public Boolean campaignShowing;
    public String currentEvent;
    public boolean previewMode;
    public String bannerText;
    public int sessionCampaignLimit;
    public CampaignIndex journeyIndex;
    public HashMap<String, ArrayList<JSONObject>> compositeEvents;
    public boolean eventAttributeTracking;
    public HashSet<String> trackedAttributeEvents;
    public String eventCopyMode;
    public HashSet<String> serverCopyEvents;
    public HashSet<String> selectedCopyEvents;
    public String attributeUploadMode;
    public HashSet identifyAttributes;
    public HashSet knownAttributes;
    public HashSet selectedAttributes;
    public boolean trackNewAttributes;
    public JSONObject screenshotConfig;
    /** Widgets made before init finished (WidgetReference); init refreshes every widget. */
    public ArrayList pendingWidgets;

    /**
     * Builds the singleton lazily and seeds its defaults: an empty appKey, the default base URL,
     * opt-out, tracking, debug and disabled all off, locale en, platform NATIVE, screen source and
     * copy mode NONE, and attribute upload mode ALL. activityTracker, screenTracker, contextHolder
     * and database stay null until init, setCurrentScreen and initDatabase fill them.
     */
    public static PlotlineSdk getInstance() {
        if (instance == null) {
            instance = new PlotlineSdk();
            instance.appKey = "";
            instance.baseUrl = "https://api.plotline.so";
            instance.isOptedOut = false;
            instance.isTrackingEnabled = false;
            instance.isDebug = false;
            instance.isDisabled = false;
            instance.isMuted = false;
            instance.isFirstLaunch = true;
            instance.isReachable = true;
            instance.isInitialized = false;
            instance.initialDelay = 1000;
            instance.retryDelay = 500;
            // Identity and DeviceInfo start with empty strings, and appVersionCode starts as "0",
            // so their fields are non-null before anything else writes them.
            Identity identity = new Identity(1);
            identity.identityId = "";
            identity.sessionId = "";
            instance.identity = identity;
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.deviceId = "";
            deviceInfo.appVersionCode = "0";
            deviceInfo.appVersion = "";
            deviceInfo.deviceModel = "";
            deviceInfo.deviceManufacturer = "";
            instance.deviceInfo = deviceInfo;
            instance.locale = "en";
            instance.viewedIds = new HashSet();
            instance.dismissedIds = new HashSet();
            instance.pendingByScreen = new HashMap<>();
            instance.lastScreenSource = "NONE";
            instance.shownIds = new HashSet();
            instance.clickedIds = new HashSet();
            instance.startedActivities = 0;
            instance.sessionCount = 0;
            instance.completedIds = new HashSet();
            instance.skippedIds = new HashSet();
            // studyIndex and journeyIndex are separate CampaignIndex objects, each with its own
            // maps keyed by campaign id and by event.
            CampaignIndex studyIndex = new CampaignIndex();
            studyIndex.campaignsById = new HashMap<>();
            studyIndex.campaignIdsByEvent = new HashMap<>();
            instance.studyIndex = studyIndex;
            FlowManager flowManager = new FlowManager();
            flowManager.journeys = new ConcurrentHashMap<>();
            flowManager.eventToJourneyIds = new HashMap<>();
            flowManager.steps = new ArrayList<>();
            flowManager.stepIndex = 0;
            flowManager.flowId = "";
            flowManager.journeyId = "";
            instance.flowManager = flowManager;
            SessionStore sessionStore = new SessionStore();
            sessionStore.values = new HashMap<>();
            sessionStore.timestamps = new HashMap<>();
            instance.sessionStore = sessionStore;
            instance.screens = new ArrayList();
            instance.stories = new ArrayList();
            instance.tooltips = new ArrayList();
            instance.pendingRequests = new ArrayList();
            instance.userProperties = new JSONObject();
            instance.pendingEvents = new ArrayList();
            instance.pendingAttributeEvents = new ArrayList();
            instance.styleConfig = new StringUtils();
            instance.currentIndex = -1;
            instance.isEnabledInternal = false;
            instance.pendingScreen = "";
            instance.currentScreen = "";
            instance.platform = "NATIVE";
            instance.pageLabelHolder = null;
            instance.attributeMap = new HashMap<>();
            instance.seenIds = new HashSet();
            instance.queue = new ArrayList();
            instance.screenConfig = null;
            instance.redirectListener = null;
            instance.eventsListener = null;
            instance.pendingJson = null;
            instance.pendingCount = 0;
            instance.isPaused = false;
            instance.isReady = false;
            instance.timings = new ConcurrentHashMap<>();
            instance.durations = new ConcurrentHashMap<>();
            instance.campaignShowing = false;
            instance.currentEvent = "";
            instance.bannerText = "";
            CampaignIndex journeyIndex = new CampaignIndex();
            journeyIndex.campaignsById = new HashMap<>();
            journeyIndex.campaignIdsByEvent = new HashMap<>();
            instance.journeyIndex = journeyIndex;
            instance.compositeEvents = new HashMap<>();
            instance.trackedAttributeEvents = new HashSet<>();
            instance.eventCopyMode = "NONE";
            instance.serverCopyEvents = new HashSet<>();
            instance.selectedCopyEvents = new HashSet<>();
            instance.attributeUploadMode = "ALL";
            instance.identifyAttributes = new HashSet();
            instance.knownAttributes = new HashSet();
            instance.selectedAttributes = new HashSet();
            instance.screenshotConfig = new JSONObject();
            instance.pendingWidgets = new ArrayList();
        }
        return instance;
    }

    /**
     * Null data is ignored. Otherwise the attributes are wrapped in a UserAttributesTask and
     * handed to SdkUtils.executeTask.
     */
    public static void postEvent(JSONObject data) {
        if (data != null) SdkUtils.executeTask(new UserAttributesTask(data));
    }

    /**
     * Sets up lifecycle tracking only once per process, but starts a fresh InitTask on every call
     * that has a non-null activity and appKey.
     */
    public static void init(FragmentActivity activity, String appKey, String identityId) {
        // The activityTracker check makes the lifecycle setup run once, so repeated init calls go
        // straight to identity binding and the InitTask.
        if (activity != null && activity.getApplicationContext() != null && getInstance().activityTracker == null) {
            ActivityTracker tracker = new ActivityTracker();
            tracker.startedActivities = new ArrayList<>();
            tracker.resumedActivities = new ArrayList<>();
            tracker.startedCount = 0;
            tracker.isFirstStart = true;
            tracker.lastActivity = null;
            getInstance().activityTracker = tracker;
            Application appContext = (Application) activity.getApplicationContext();
            Activity rootActivity = CampaignTrigger.findActivity(activity);
            if (rootActivity != null && getInstance().activityTracker != null) {
                try {
                    // Both runnables are posted to the main looper rather than run inline. A
                    // NullPointerException while posting is printed and ignored, and lifecycle
                    // registration still follows.
                    new Handler(Looper.getMainLooper()).post(new MainThreadRunnable(11, rootActivity));
                    new Handler(Looper.getMainLooper()).post(new MultiCaseRunnable(1, appContext));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            if (getInstance().activityTracker != null) {
                // Registering on the Application lets activity starts and resumes in the whole app
                // reach the tracker.
                appContext.registerActivityLifecycleCallbacks(getInstance().activityTracker);
            }
        }
        // This runs even when activity or appKey is null, so the identity is updated before the
        // null check below.
        getInstance().identity.setIdentity(activity, identityId);
        if (activity != null && appKey != null) {
            // Read after setIdentity so the InitTask carries the identity as it was just bound.
            String boundId = (String) getInstance().identity.identityId;
            InitTask service = new InitTask();
            service.appVersion = "";
            service.osVersion = "";
            service.appVersionCode = "";
            service.deviceModel = "";
            service.deviceManufacturer = "";
            Context appContext = activity.getApplicationContext();
            service.context = appContext;
            try {
                // The database is built first in this block. If any step here throws, the catch
                // prints the error and skips the remaining steps, yet the InitTask below still
                // runs with whatever fields were already filled.
                getInstance().initDatabase(activity);
                service.appVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                service.osVersion = String.valueOf(Build.VERSION.SDK_INT);
                LocalStorage.putString(activity, "apiKey", appKey);
                LocalStorage.putString(activity, "endpoint", getInstance().baseUrl);
                LocalStorage.putString(activity, "appVersion", service.appVersion);
                service.deviceModel = Build.MODEL;
                service.deviceManufacturer = Build.MANUFACTURER;
                String currentCode = String.valueOf(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode);
                service.appVersionCode = currentCode;
                String lastCode = LocalStorage.getString(activity, "appVersionCode", "");
                // Example: a stored "41" with a current "42" tracks Default: App Updated with
                // oldVersion "41" and currentVersion 42. An empty stored code on a first run, a
                // stored "0", or a downgrade tracks nothing.
                if (!lastCode.isEmpty()) {
                    // A non-numeric stored code throws here, so on that call the new code is not
                    // saved and contextHolder is not set.
                    int prev = Integer.valueOf(lastCode);
                    int curr = Integer.valueOf(currentCode);
                    if (prev != 0 && curr > prev) {
                        JSONObject updateData = new JSONObject();
                        updateData.put("oldVersion", lastCode);
                        updateData.put("currentVersion", curr);
                        trackEvent("Default: App Updated", updateData);
                    }
                }
                // Saved after the comparison, so the next launch compares against this version.
                LocalStorage.putString(activity, "appVersionCode", currentCode);
                PlotlineSdk inst = getInstance();
                TypedHolder sdkConfig = new TypedHolder(1);
                sdkConfig.source = appContext.getApplicationContext();
                inst.contextHolder = sdkConfig;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set after the try so that the key and identity reach the task even when the setup
            // above failed.
            service.apiKey = appKey;
            service.identityId = boundId;
            SdkUtils.executeTask(service);
        }
    }

    /**
     * Copies survey styling from a JSON object into static StringUtils fields, so the values apply
     * process-wide and outlive this call. Null input does nothing.
     */
    public static void applyStyles(JSONObject styles) {
        if (styles != null) {
            PlotlineSdk config = getInstance();
            config.styleConfig.getClass();
            String k;
            Iterator it = styles.keys();
            // Only keys whose value passes StringUtils.isValid are applied, and unknown keys fall
            // through the switch. A JSONException on one key is printed, and the loop moves on to
            // the next key.
            while (it.hasNext()) {
                k = (String) it.next();
                try {
                    String value = styles.getString(k);
                    if (StringUtils.isValid(value)) {
                        switch (k) {
                            case "title":
                                StringUtils.titleColor = value;
                                break;
                            case "description":
                                StringUtils.descriptionColor = value;
                                break;
                            case "background":
                                StringUtils.backgroundColor = value;
                                break;
                            case "optionBackground":
                                StringUtils.optionBackgroundColor = value;
                                break;
                            case "optionText":
                                StringUtils.optionTextColor = value;
                                break;
                            case "optionBorder":
                                StringUtils.optionBorderColor = value;
                                break;
                            case "buttonBackground":
                                StringUtils.buttonBackgroundColor = value;
                                break;
                            case "buttonText":
                                StringUtils.buttonTextColor = value;
                                break;
                            case "progressValue":
                                StringUtils.progressValueColor = value;
                                break;
                            case "progressBackground":
                                StringUtils.progressBackgroundColor = value;
                                break;
                            case "asteriskColor":
                                StringUtils.asteriskColor = value;
                                break;
                            case "disabledButtonText":
                                StringUtils.disabledButtonTextColor = value;
                                break;
                            case "disabledButtonBackground":
                                StringUtils.disabledButtonBackgroundColor = value;
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            try {
                // Each text style replaces the previous TextStyle only when its key is present.
                if (styles.has("studyTitleStyle")) {
                    StringUtils.titleStyle = new TextStyle(styles.getJSONObject("studyTitleStyle"));
                }
                if (styles.has("studyDescriptionStyle")) {
                    StringUtils.descriptionStyle = new TextStyle(styles.getJSONObject("studyDescriptionStyle"));
                }
                if (styles.has("studyOptionStyle")) {
                    StringUtils.optionStyle = new TextStyle(styles.getJSONObject("studyOptionStyle"));
                }
                // Empty option colors fall back to the flat colors from the loop above: background
                // to optionBackground, and border to optionText.
                if (StringUtils.optionStyle == null || StringUtils.optionStyle.bgColor.isEmpty()) {
                    StringUtils.optionStyle.bgColor = StringUtils.optionBackgroundColor;
                }
                if (StringUtils.optionStyle.borderColor.isEmpty()) {
                    StringUtils.optionStyle.borderColor = StringUtils.optionTextColor;
                }
                if (styles.has("studyButtonStyle")) {
                    StringUtils.buttonStyle = new TextStyle(styles.getJSONObject("studyButtonStyle"));
                }
                // Unlike the other settings, these two reset to 0 when their key is absent.
                StringUtils.backgroundRadius = styles.optInt("backgroundRadius", 0);
                StringUtils.buttonWidth = styles.optInt("buttonWidth", 0);
                int index;
                // Each array writes into the existing StringUtils array by index, so a shorter
                // list keeps the later entries. For example, buttonMargin [8, 4] sets entries 0
                // and 1 and leaves the rest as they were.
                if (styles.has("buttonMargin")) {
                    JSONArray margin = styles.getJSONArray("buttonMargin");
                    index = 0;
                    while (index < margin.length()) {
                        StringUtils.buttonMargin[index] = (float) margin.getDouble(index);
                        index++;
                    }
                }
                if (styles.has("buttonPadding")) {
                    JSONArray padding = styles.getJSONArray("buttonPadding");
                    index = 0;
                    while (index < padding.length()) {
                        StringUtils.buttonPadding[index] = (float) padding.getDouble(index);
                        index++;
                    }
                }
                if (styles.has("optionMargin")) {
                    JSONArray optMargin = styles.getJSONArray("optionMargin");
                    index = 0;
                    while (index < optMargin.length()) {
                        StringUtils.optionMargin[index] = (float) optMargin.getDouble(index);
                        index++;
                    }
                }
                if (styles.has("optionPadding")) {
                    JSONArray optPadding = styles.getJSONArray("optionPadding");
                    index = 0;
                    while (index < optPadding.length()) {
                        StringUtils.optionPadding[index] = (float) optPadding.getDouble(index);
                        index++;
                    }
                }
                if (styles.has("descriptionMargin")) {
                    JSONArray descMargin = styles.getJSONArray("descriptionMargin");
                    index = 0;
                    while (index < descMargin.length()) {
                        StringUtils.descriptionMargin[index] = (float) descMargin.getDouble(index);
                        index++;
                    }
                }
                if (styles.has("titleMargin")) {
                    JSONArray titleMargin = styles.getJSONArray("titleMargin");
                    index = 0;
                    while (index < titleMargin.length()) {
                        StringUtils.titleMargin[index] = (float) titleMargin.getDouble(index);
                        index++;
                    }
                }
                if (styles.has("progressMargin")) {
                    JSONArray progMargin = styles.getJSONArray("progressMargin");
                    index = 0;
                    while (index < progMargin.length()) {
                        StringUtils.progressMargin[index] = (float) progMargin.getDouble(index);
                        index++;
                    }
                }
                if (styles.has("backgroundPadding")) {
                    JSONArray bgPadding = styles.getJSONArray("backgroundPadding");
                    index = 0;
                    while (index < bgPadding.length()) {
                        StringUtils.backgroundPadding[index] = (float) bgPadding.getDouble(index);
                        index++;
                    }
                }
                if (styles.has("contentMargin")) {
                    JSONArray contentMargin = styles.getJSONArray("contentMargin");
                    index = 0;
                    while (index < contentMargin.length()) {
                        StringUtils.contentMargin[index] = (float) contentMargin.getDouble(index);
                        index++;
                    }
                }
                if (styles.has("closeButtonMargin")) {
                    JSONArray closeMargin = styles.getJSONArray("closeButtonMargin");
                    index = 0;
                    while (index < closeMargin.length()) {
                        StringUtils.closeButtonMargin[index] = (float) closeMargin.getDouble(index);
                        index++;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null locale is ignored. Otherwise the locale is kept on the instance, sent as a user
     * attribute through postEvent, and persisted to LocalStorage under locale.
     */
    public static void setLocale(Context context, String locale) {
        if (locale != null) {
            getInstance().locale = locale;
            try {
                postEvent(new JSONObject().put("locale", locale));
            } catch (JSONException e) {
            }
            LocalStorage.putString(context, "locale", locale);
        }
    }

    /**
     * Runs the callback later on the main looper, wrapped in a SwitchRunnable. If posting fails,
     * the error is printed and the callback is not run.
     */
    public static void postToMainThread(SdkCallback callback) {
        try {
            new Handler(Looper.getMainLooper()).post(new SwitchRunnable(16, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter means disabled. true resets ActivityTracker, clears the current screen
     * tracker's shown element keys and tracks Plotline Disabled. false only tracks Plotline
     * Enabled. Errors are printed, not thrown.
     */
    public static void setEnabled(Boolean disabled) {
        try {
            getInstance().isDisabled = disabled;
            if (disabled) {
                ActivityTracker.reset();
                ElementInspector tracker = getInstance().screenTracker;
                tracker.getClass();
                try {
                    tracker.shownElementKeys.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DrawableFactory.trackEvent(new JSONObject(), "Plotline Disabled", new JSONObject());
            } else {
                DrawableFactory.trackEvent(new JSONObject(), "Plotline Enabled", new JSONObject());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null names are dropped. properties may be null and are forwarded to
     * CampaignTrigger.trackEvent as given.
     */
    public static void trackEvent(String name, JSONObject properties) {
        if (name != null) CampaignTrigger.trackEvent(name, properties, null);
    }

    /**
     * Records a screen change: it stores the prefixed name, updates the optional label, tracks the
     * screen as an event, swaps in a new ElementInspector tied to the current activity's scroll
     * events, and posts a SwitchTask for the screen on the main thread. Null names are ignored.
     * Example: "Home" becomes "a:Home", the label shows "Home", and an event named "a:Home" is
     * tracked.
     */
    public static void setCurrentScreen(String rawScreenName) {
        if (rawScreenName == null) return;
        // Native screen names are stored with the "a:" prefix
        String prefixed = rawScreenName.startsWith("a:") ? rawScreenName : "a:" + rawScreenName;

        PlotlineSdk sdk = getInstance();
        sdk.currentScreen = prefixed;

        if (sdk.pageLabelHolder != null) {
            String displayName = prefixed == null ? "" : prefixed.startsWith("a:") ? prefixed.substring(2) : prefixed;
            ((TextView) sdk.pageLabelHolder.source).setText(displayName);
        }
        if (prefixed != null) CampaignTrigger.trackEvent(prefixed, null, null);
        // Marks the previous screen's tracker before a fresh one replaces it below. On the first
        // call there is no previous tracker.
        if (getInstance().screenTracker != null) getInstance().screenTracker.scrollTracking = true;

        ElementInspector tracker = new ElementInspector();
        tracker.shownElementKeys = new HashSet();
        tracker.scrollTracking = false;
        tracker.lastScrollTime = 0;
        tracker.pageName = prefixed;
        // The listener is attached to the decor view's tree observer, so scroll changes anywhere
        // in the window reach it. With no current activity, it is never attached.
        tracker.scrollListener = new ScrollTimeListener(tracker);

        Activity activity = getInstance().getCurrentActivity();
        if (activity != null) {
            try {
                activity.getWindow().getDecorView().getViewTreeObserver()
                    .addOnScrollChangedListener(tracker.scrollListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Assigned before inspect is called, so the new tracker is already the current one while
        // it inspects.
        sdk.screenTracker = tracker;
        getInstance().screenTracker.inspect();

        try {
            new Handler(Looper.getMainLooper()).post(new SwitchTask(24, prefixed));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when there is no tracker or no current activity, and an empty list for an
     * activity that is not a FragmentActivity. Otherwise it returns the support fragment manager's
     * fragments copied into a new list.
     */
    public final ArrayList getFragments() {
        Activity activity;
        if (this.activityTracker == null || (activity = this.activityTracker.activity) == null) return null;
        ArrayList list = new ArrayList();
        if (activity != null && (activity instanceof FragmentActivity)) {
            list.addAll(((FragmentActivity) activity).getSupportFragmentManager().getFragments());
        }
        return list;
    }

    /** The activity on screen, else the application context kept at init. */
    public final Context getContext() {
        Activity activity = getCurrentActivity();
        if (activity != null) return activity;
        return contextHolder != null ? (Context) contextHolder.source : null;
    }

    public final Activity getCurrentActivity() {
        ActivityTracker tracker = this.activityTracker;
        return tracker != null ? tracker.activity : null;
    }

    /**
     * True while either isDebug or isDisabled is set.
     */
    public final Boolean shouldSkip() {
        return isDebug || isDisabled;
    }

    /**
     * Does nothing while startedActivities is 0. Otherwise it adds one to sessionCount and logs
     * the new count. Exceptions are swallowed silently.
     */
    public final void incrementSessionCount() {
        try {
            if (this.startedActivities == 0) return;
            this.sessionCount++;
            DebugLog.log("Incremented Session Count:" + this.sessionCount);
        } catch (Exception e) {
        }
    }

    /**
     * Synchronized, and it returns early once the database exists, so repeated or concurrent calls
     * end up with one database. The migrations chain versions 1 through 7 one step at a time, and
     * Room applies the steps needed to bring an older file up to date.
     */
    public final synchronized void initDatabase(Context context) {
        if (this.database != null) return;
        Migration migration1to2 = new Migration1To2(1, 2);
        Migration migration2to3 = new Migration2To3(2, 3);
        Migration migration3to4 = new Migration3To4(3, 4);
        Migration migration4to5 = new Migration4To5(4, 5);
        Migration migration5to6 = new Migration5To6(5, 6);
        Migration migration6to7 = new Migration6To7(6, 7);
        RoomDatabase.Builder dbBuilder = Room.databaseBuilder(
                context.getApplicationContext(), UserDatabase.class, "event-db-4");
        dbBuilder.addMigrations(migration1to2, migration2to3, migration3to4,
                migration4to5, migration5to6, migration6to7);
        this.database = (UserDatabase) dbBuilder.build();
    }
}
