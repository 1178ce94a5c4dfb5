package plotline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import app.campaign.PlotlineSdk;
import app.inspect.ExecutorHolder;
import app.journey.ElementCondition;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.JSONMessageCodec;
import io.flutter.plugin.common.MethodChannel;
import installation.FragmentResolver;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import server.SdkServer;

/**
 * The plugin as Flutter starts it: attached to the engine stand-in, driven on the "plotline" method
 * channel from the Dart end, against the stand-in server. The SDK is one process-wide instance, so
 * the jobs run in the order a user's app runs them.
 */
@RunWith(RobolectricTestRunner.class)
public class PlotlinePluginTest extends PluginDriver {
  private final List<JSONObject> toDart = new ArrayList<>();

  @Test
  public void channelJobsRunFromTheStart() throws Exception {
    // A test-only copy of the server data with a flow on the Home page bound to an element...
    JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/sdk-data.json")), "UTF-8"));
    data.getJSONArray("flows").put(new JSONObject("{\"flowId\":\"flow-home\",\"type\":\"FLOW\",\"triggerEvents\":[\"a:Home\"],"
        + "\"userFilters\":[{\"type\":\"ATTRIBUTE\",\"key\":\"plan\",\"relation\":\"EQUALS\",\"value\":\"paid\"}],"
        + "\"dismissEvents\":[],\"elementId\":\"home_banner\",\"steps\":[]}"));
    // ... and the flow that follows the welcome flow once it is completed.
    data.getJSONArray("flows").getJSONObject(0).put("nextFlow", new JSONObject("{\"flowId\":\"flow-welcome-next\",\"type\":\"FLOW\","
        + "\"triggerEvents\":[\"App Opened\"],\"userFilters\":[],\"dismissEvents\":[],\"steps\":[]}"));
    File dataFile = File.createTempFile("sdk-data", ".json");
    dataFile.deleteOnExit();
    Files.write(dataFile.toPath(), data.toString().getBytes("UTF-8"));
    String url = start(dataFile);
    answerAsDart();

    // The events listener sends the SDK's events to Dart.
    call("setPlotlineEventsListener");
    // Init reaches the server with the api key, and loads the feature flags that Dart reads.
    call("init", "apiKey", "test-key", "userId", "user-1", "endpoint", url);
    await(() -> PlotlineSdk.getInstance().isInitialized);
    // The start warms up the content web view.
    await(() -> ShadowLog.getLogsForTag("Plotline").stream().anyMatch(log -> log.msg.startsWith("Initializing Plotline WebView")));
    SdkServer.Request init = request("/sdk/init");
    assertEquals("test-key", init.headers.get("api-key"));
    assertEquals("B", result("getFeatureFlag", "featureKey", "home_banner"));
    assertEquals(true, result("isFeatureEnabled", "featureKey", "new_checkout"));
    assertEquals(false, result("isFeatureEnabled", "featureKey", "dark_stories"));
    assertEquals("{\"color\":\"#1E88E5\"}", result("getFeatureFlagPayload", "featureKey", "home_banner"));
    assertNull(result("getFeatureFlag", "featureKey", "missing"));
    assertEquals(false, result("isFeatureEnabled", "featureKey", "missing"));
    // None was stored before: all three are reported as updated, to the server and to Dart.
    assertEquals(3, new JSONObject(request("/sdk/feature-flag/save-action").bodyText()).getJSONArray("updatedFlags").length());
    await(() -> String.valueOf(event("Plotline Feature Flags Updated")).contains("\"home_banner\":\"B\""));

    // The page becomes the current screen.
    call("trackPage", "pageName", "Home");
    assertEquals("a:Home", PlotlineSdk.getInstance().currentScreen);
    // The element inspection loop asks Dart whether the page's flow element is present.
    await(() -> sentToDart("areViewsPresent").contains("home_banner"));

    // Identify stores the user's attributes (the checkout flow below is filtered on plan=free).
    call("identify", "attributes", map("plan", "free"));
    ExecutorService background = Executors.newSingleThreadExecutor();
    await(() -> background.submit(() -> PlotlineSdk.getInstance().database.getAttributeDao().find("plan") != null).get());

    // A tracked event triggers its flow; the step shown is reported to the server and to Dart.
    call("track", "eventName", "App Opened");
    await(() -> requests("/sdk/flow/save-action") == 1);
    assertTrue(request("/sdk/campaign/trigger").bodyText().contains("App Opened"));
    await(() -> flowShown("flow-welcome"));
    // Its last step shown, the reply names the flow that follows it, which starts on the event in its place.
    await(() -> PlotlineSdk.getInstance().flowManager.journeys.containsKey("flow-welcome-next")
        && !((Set<?>) PlotlineSdk.getInstance().flowManager.eventToJourneyIds.get("App Opened")).contains("flow-welcome"));
    call("track", "eventName", "Cart Viewed", "properties", map("items", 2));
    // While the step waits out its 1 s delay, the main looper's clock moves on, so the element
    // inspection pass runs; the waiting step is shown once, not again from each pass.
    await(() -> {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      return flowShown("flow-checkout");
    });
    for (int i = 0; i < 15; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(100);
    }
    assertEquals(1, shows("flow-checkout"));

    // A reply whose listenerId nothing waits for is ignored.
    call("getViewPosition", "listenerId", "unknown", "position", map("x", 1, "y", 2, "width", 3, "height", 4));

    // Debug mode and disabling the SDK stop campaigns; the locale is stored.
    call("debug", "debug", true);
    long checked = eligibilityChecks();
    call("track", "eventName", "App Opened");
    // The event's campaigns are checked on a background task: debug goes off once that has ended.
    await(() -> eligibilityChecks() > checked);
    call("debug", "debug", false);
    call("setShouldDisablePlotline", "shouldDisablePlotline", true);
    call("track", "eventName", "App Opened");
    assertEquals(2, requests("/sdk/campaign/trigger"));
    call("setLocale", "locale", "hi");
    assertEquals("hi", PlotlineSdk.getInstance().locale);
    // Scrolls reach the current screen's tracker; the back-press flag pauses the SDK.
    call("notifyScroll");
    assertTrue(PlotlineSdk.getInstance().screenTracker.lastScrollTime > 0);
    call("setShouldDisableBackPressedListener", "shouldDisableBackPressedListener", true);
    assertTrue(PlotlineSdk.getInstance().isPaused);

    // Logout stops the executors and clears the ready state. Identify's background task
    // starts the executors, so the test waits for them; any started after logout are new ones.
    await(() -> PlotlineSdk.getInstance().executorHolder != null);
    ExecutorHolder executors = PlotlineSdk.getInstance().executorHolder;
    call("logout");
    assertFalse(PlotlineSdk.getInstance().isOptedOut);
    assertTrue(executors.executor.isShutdown());
  }

  /** An event tracked before init is buffered: an identify meanwhile is answered, and init replays the event. */
  @Test
  public void eventTrackedBeforeInitIsReplayed() throws Exception {
    String url = start(new File("stubs/server/sdk-data.json"));
    answerAsDart();
    call("setPlotlineEventsListener");
    call("track", "eventName", "App Opened");
    // The identify is carried out, not refused: its attributes are merged.
    call("identify", "attributes", map("plan", "free"));
    await(() -> "free".equals(PlotlineSdk.getInstance().userProperties.optString("plan")));
    call("init", "apiKey", "test-key", "userId", "user-1", "endpoint", url);
    await(() -> flowShown("flow-welcome"));
  }

  /** An element given by a view selector is answered once, with nothing: Flutter is not asked for its position. */
  @Test
  public void elementConditionIsAnsweredOnce() throws Exception {
    String url = start(new File("stubs/server/sdk-data.json"));
    call("init", "apiKey", "test-key", "userId", "user-1", "endpoint", url);
    new BasicMessageChannel<>(dart, "plotline", JSONMessageCodec.INSTANCE).setMessageHandler((message, reply) -> {
      JSONObject json = (JSONObject) message;
      if ("getViewPosition".equals(json.optString("method"))) {
        call("getViewPosition", "listenerId", json.optString("listenerId"), "position", map("x", 1, "y", 2, "width", 3, "height", 4));
      }
      reply.reply(null);
    });
    List<Object> results = new ArrayList<>();
    FragmentResolver.getInstance().provider.findElementAsync(activity, "a:Home", "home_banner",
        new ElementCondition(new JSONObject("{\"name\":\"banner\"}")), results::add);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Collections.singletonList(null), results);
  }

  /** After a configuration change the plugin works on the recreated activity: the mock study shows there. */
  @Test
  public void recreatedActivityIsUsed() throws Exception {
    start(new File("stubs/server/sdk-data.json"));
    engine.getPlugins().detachFromActivityForConfigChanges();
    FragmentActivity recreated = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    engine.getPlugins().attachToActivity(recreated);
    call("showMockStudy");
    assertSame(recreated, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
  }

  /** Dart's side of the plugin's JSON channel: it answers a position request as the Flutter side does. */
  private void answerAsDart() {
    new BasicMessageChannel<>(dart, "plotline", JSONMessageCodec.INSTANCE).setMessageHandler((message, reply) -> {
      JSONObject json = (JSONObject) message;
      synchronized (toDart) {
        toDart.add(json);
      }
      if ("getViewPosition".equals(json.optString("method"))) {
        Map<String, Object> position = new HashMap<>();
        position.put("x", 10);
        position.put("y", 20);
        position.put("width", 100);
        position.put("height", 50);
        call("getViewPosition", "listenerId", json.optString("listenerId"), "position", position);
      }
      // No element of the page's flows is on the Flutter screen.
      if ("areViewsPresent".equals(json.optString("method"))) {
        call("areViewsPresent", "listenerId", json.optString("listenerId"), "presentElements", new ArrayList<>());
      }
      reply.reply(null);
    });
  }

  private static long eligibilityChecks() {
    return ShadowLog.getLogsForTag("Plotline").stream().filter(log -> log.msg.startsWith("Eligible campaigns")).count();
  }

  private boolean flowShown(String flowId) {
    return shows(flowId) > 0;
  }

  /** How many times Dart was told the flow was shown. */
  private int shows(String flowId) {
    int count = 0;
    synchronized (toDart) {
      for (JSONObject event : toDart) {
        JSONObject properties = event.optJSONObject("properties");
        if ("Plotline Flow Shown".equals(event.optString("eventName")) && properties != null
            && flowId.equals(properties.optString("flowId"))) count++;
      }
    }
    return count;
  }

  /** The properties of the first SDK event of that name sent to Dart, or null. */
  private JSONObject event(String eventName) {
    synchronized (toDart) {
      for (JSONObject event : toDart) if (eventName.equals(event.optString("eventName"))) return event.optJSONObject("properties");
    }
    return null;
  }

  private String sentToDart(String method) {
    synchronized (toDart) {
      for (JSONObject message : toDart) if (method.equals(message.optString("method"))) return message.toString();
    }
    return "";
  }

  private Object result(String method, Object... keysAndValues) throws Exception {
    Object[] answer = {this};
    new MethodChannel(dart, "plotline").invokeMethod(method, map(keysAndValues), new MethodChannel.Result() {
      @Override public void success(Object result) { answer[0] = result; }
      @Override public void error(String code, String message, Object details) { answer[0] = "error " + code; }
      @Override public void notImplemented() { answer[0] = "not implemented"; }
    });
    await(() -> answer[0] != this);
    return answer[0];
  }
}
