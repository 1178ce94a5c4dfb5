/*
 * Runs plugins through the same channel messages Dart would send. `send` wraps its arguments in a
 * list and posts it on a pigeon channel with the `DART` codec. `call` does the same for method
 * channels and flattens the result into a value, a "code: message" string or "not implemented".
 * Both poll the main looper until an answer arrives. The first test adds several plugins to one
 * engine. Each later test calls `attach` first, which replaces both `activity` and `dart`.
 */
package plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Looper;
import android.view.WindowManager;
import androidx.fragment.app.FragmentActivity;
import app.perf.ChannelCache;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host handlers of firebase_core, shared_preferences, url_launcher, wakelock_plus, video_player
 * and share_plus (branches of the merged classes) as Dart reaches them: pigeon messages (method
 * calls for share_plus) on the channels that each plugin sets up when attached to the engine
 * stand-in, answered with the value or the wrapped error. The method-channel plugins
 * (firebase_analytics, firebase_messaging, firebase_performance, sqflite, android_intent) are
 * called the same way, each answering with its value or error.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginHostHandlersTest {
  /**
   * The engine's messenger that `send` and `call` post on; the first test and `attach` set it, so
   * it must be set before either helper runs.
   */
  private BinaryMessenger dart;

  /** A pigeon data class as Dart writes it: its type code and its fields. */
  static final class Data {
    /**
     * Pigeon custom type code; `stream.write` keeps only its low eight bits, and reading yields
     * codes from 128 up.
     */
    final int type;
    final List<?> fields;

    Data(int type, Object... fields) {
      this.type = type;
      this.fields = Arrays.asList(fields);
    }
  }

  /**
   * Extends the standard codec with `Data`. On write, a `Data` becomes its type byte followed by
   * its fields encoded as a standard list. On read, any type byte of 128 or more is taken as a
   * `Data`, so replies built from pigeon classes come back as `Data` with their fields in order.
   */
  private static final StandardMessageCodec DART = new StandardMessageCodec() {
    @Override
    protected void writeValue(ByteArrayOutputStream stream, Object value) {
      if (!(value instanceof Data)) {
        super.writeValue(stream, value);
        return;
      }
      stream.write(((Data) value).type);
      super.writeValue(stream, ((Data) value).fields);
    }

    @Override
    protected Object readValueOfType(byte type, java.nio.ByteBuffer buffer) {
      // Java bytes are signed, so the mask turns the wire byte back into 0 to 255: code 129
      // arrives as -127 and masks to 129. Codes below 128 fall through to the base codec.
      if ((type & 0xff) < 128) return super.readValueOfType(type, buffer);
      // The body after a custom code is read as a list, whose elements become the `Data`'s fields.
      return new Data(type & 0xff, ((List<?>) readValue(buffer)).toArray());
    }
  };

  @Test
  public void hostHandlersAnswerTheirChannels() throws Exception {
    // One activity and one engine serve every plugin in this test, so they all share the messenger
    // captured below.
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    FlutterEngine engine = new FlutterEngine(activity);
    engine.getPlugins().add(new io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin());
    engine.getPlugins().add(new prefs.SharedPreferencesPlugin());
    engine.getPlugins().add(new launcher.UrlLauncherPlugin());
    engine.getPlugins().add(new toggle.WakelockPlusPlugin());
    // Kept in a variable so the player created over the channel can be inspected afterwards.
    videoplayer.VideoPlayerPlugin video = new videoplayer.VideoPlayerPlugin();
    engine.getPlugins().add(video);
    engine.getPlugins().add(new share.SharePlusPlugin());
    dart = engine.getDartExecutor().dart;

    // wakelock_plus: without an activity the toggle is refused; with one, the screen is kept on.
    String toggle = "wakelock_plus_platform_interface.WakelockPlusApi.toggle";
    // Before an activity is attached the toggle fails, and the error reply carries
    // IllegalStateException as its second element.
    assertEquals("IllegalStateException", send(toggle, new Data(128, true)).get(1));
    // Attaching hands the activity to the added plugins; the same `Data(128, true)` now succeeds
    // with a one-element list holding null.
    engine.getPlugins().attachToActivity(activity);
    assertEquals(Collections.singletonList(null), send(toggle, new Data(128, true)));
    // The window flag bit is checked directly, so the success reply is backed by a change to the
    // activity's window.
    assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

    // firebase_core, as Dart's Firebase.initializeApp() runs it: no app yet, the default app made
    // from the options in the app's resources; its data collection set; a restarted Dart finds it;
    // an app made from Dart's options is deleted, once.
    String core = "firebase_core_platform_interface.";
    // Removing the apps already in the process makes the following `initializeCore` see none.
    for (com.google.firebase.FirebaseApp made : com.google.firebase.FirebaseApp.getApps(activity)) made.delete(); // left by other tests in this process
    // With no apps, the reply is a one-element list holding an empty list of apps.
    assertEquals(Collections.singletonList(Collections.emptyList()), send(core + "FirebaseCoreHostApi.initializeCore"));
    // The options come back as a `Data` of type 128; its fourth field holds the project id read
    // from the app's resources.
    Data options = (Data) send(core + "FirebaseCoreHostApi.optionsFromResource").get(0);
    assertEquals(Arrays.asList(128, "placeholder-project"), Arrays.asList(options.type, options.fields.get(3)));
    // The reply is a `Data` of type 129. Its first field is the name, its second the nested
    // options `Data`, its third the data collection flag and its fourth a map.
    Data app = (Data) send(core + "FirebaseCoreHostApi.initializeApp", "[DEFAULT]", options).get(0);
    assertEquals(Arrays.asList(129, "[DEFAULT]", true), Arrays.asList(app.type, app.fields.get(0), app.fields.get(2)));
    assertTrue(app.fields.get(3) instanceof Map); // the constants of the FlutterFire plugins registered in this process
    // The second field of the nested options is the application id taken from resources.
    assertEquals("1:000000000000:android:0000000000000000", ((Data) app.fields.get(1)).fields.get(1));
    assertEquals(Collections.singletonList(null), send(core + "FirebaseAppHostApi.setAutomaticDataCollectionEnabled", "[DEFAULT]", false));
    // An app name that was never initialized is refused with an IllegalStateException error.
    assertEquals("IllegalStateException", send(core + "FirebaseAppHostApi.setAutomaticDataCollectionEnabled", "missing", false).get(1));
    // A repeated `initializeCore`, as after a Dart restart, lists the default app made above, now
    // carrying the false flag just set.
    Data again = (Data) ((List<?>) send(core + "FirebaseCoreHostApi.initializeCore").get(0)).get(0);
    assertEquals(Arrays.asList("[DEFAULT]", false), Arrays.asList(again.fields.get(0), again.fields.get(2)));
    // A second app built from options Dart supplies rather than from resources, so it can be
    // deleted without touching the default app.
    send(core + "FirebaseCoreHostApi.initializeApp", "second", new Data(128, "key", "1:1:android:1", "1", "project"));
    assertEquals(Collections.singletonList(null), send(core + "FirebaseAppHostApi.delete", "second"));
    // Deleting the same name again yields a three-element reply, the error shape rather than the
    // one-element success.
    assertEquals(3, send(core + "FirebaseAppHostApi.delete", "second").size());

    // shared_preferences: doubles and lists are stored under their prefixes; a clash is refused.
    String prefs = "shared_preferences_android.SharedPreferencesApi.";
    // Setters reply with a one-element list holding true on success.
    assertEquals(true, send(prefs + "setDouble", "d", 1.5).get(0));
    // A null double is refused, so the reply has three elements.
    assertEquals(3, send(prefs + "setDouble", "d", null).size());
    assertEquals(true, send(prefs + "setString", "s", "text").get(0));
    // A string starting with the same prefix that the stored double below carries is refused with
    // RuntimeException.
    assertEquals("RuntimeException", send(prefs + "setString", "s", "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBEb3VibGUu1").get(1));
    assertEquals(true, send(prefs + "setStringList", "l", Arrays.asList("a", "b")).get(0));
    // The plugin's backing preferences file is read directly to see the stored forms.
    Map<String, ?> stored = activity.getSharedPreferences("FlutterSharedPreferences", 0).getAll();
    // The double is stored as a string: its prefix followed by 1.5.
    assertEquals("VGhpcyBpcyB0aGUgcHJlZml4IGZvciBEb3VibGUu1.5", stored.get("d"));
    assertTrue(((String) stored.get("l")).startsWith("VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu"));
    // An empty prefix and a null allow list return every entry, decoded back to a Double, a String
    // and a List.
    Map<?, ?> all = (Map<?, ?>) send(prefs + "getAll", "", null).get(0);
    assertEquals(Arrays.asList(1.5, "text", Arrays.asList("a", "b")), Arrays.asList(all.get("d"), all.get("s"), all.get("l")));
    // With an allow list, only listed keys that exist come back: x was never stored, so the map
    // holds l alone.
    assertEquals(Collections.singletonMap("l", Arrays.asList("a", "b")), send(prefs + "getAll", "", Arrays.asList("l", "x")).get(0));

    // video_player: a looping player repeats its media; an unknown player is refused.
    Long texture = (Long) send("AndroidVideoPlayerApi.create", new Data(128, null, "file:video.mp4", null, null, Collections.emptyMap())).get(0);
    // The create reply's only element is the texture id, used as the player's handle in later
    // calls.
    assertEquals(Collections.singletonList(null), send("AndroidVideoPlayerApi.setLooping", texture, true));
    // The player behind that id is looked up through the plugin to confirm that looping set
    // ExoPlayer's repeat mode to REPEAT_MODE_ALL.
    assertEquals(com.google.android.exoplayer2.Player.REPEAT_MODE_ALL, video.host.getPlayer(texture).player.getRepeatMode());
    // An id with no player is refused; this plugin's error list carries the exception name as its
    // first element.
    assertEquals("IllegalStateException", send("AndroidVideoPlayerApi.setLooping", texture + 1, true).get(0));

    // url_launcher: nothing handles the URL on this device, yet openUrlInApp starts the browser.
    String launcher = "url_launcher_android.UrlLauncherApi.";
    // No activity resolves the URL here, so `canLaunchUrl` answers false.
    assertEquals(false, send(launcher + "canLaunchUrl", "https://example.com").get(0));
    // Even so, the in-app open starts an activity and answers true; the header map A to b travels
    // inside the first `Data`.
    assertEquals(true, send(launcher + "openUrlInApp", "https://example.com", false,
        new Data(128, true, true, Collections.singletonMap("A", "b")), new Data(129, true)).get(0));
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals("https://example.com", started.getDataString());
    // The header arrives in the Bundle stored under `Browser.EXTRA_HEADERS`.
    assertEquals("b", started.getBundleExtra(android.provider.Browser.EXTRA_HEADERS).getString("A"));
    assertEquals(Collections.singletonList(null), send(launcher + "closeWebView"));
    // Closing succeeds by broadcasting an intent whose action is "close action", the first
    // broadcast in this test.
    assertEquals("close action", shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());

    // share_plus: the share sheet opens for its result; the app that the user picks in it is
    // Dart's answer once the sheet returns. Without text nothing is shared.
    Object[] shared = new Object[2];
    // share_plus is reached over a plain method channel, so its answers arrive through `answer`
    // rather than `send`.
    MethodChannel share = new MethodChannel(dart, "dev.fluttercommunity.plus/share");
    share.invokeMethod("share", Collections.singletonMap("text", "hello"), answer(shared));
    // The chooser is started for a result, not as a plain activity.
    ShadowActivity.IntentForResult sheet = shadowOf(activity).getNextStartedActivityForResult();
    // The request code the chooser was started with; the activity result passed in below must use
    // the same code to reach the plugin.
    assertEquals(22643, sheet.requestCode);
    // The chooser carries an IntentSender that is fired with the user's pick.
    IntentSender chosen = sheet.intent.getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER);
    // Firing it with `EXTRA_CHOSEN_COMPONENT` plays the user picking that app.
    chosen.sendIntent(activity, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, new ComponentName("com.example.mail", "com.example.mail.Compose")), null, null);
    // Idling the main looper delivers the pending broadcast to the plugin.
    shadowOf(Looper.getMainLooper()).idle();
    // The pick alone does not answer Dart; the reply waits for the activity result.
    assertNull(shared[0]);
    engine.getPlugins().onActivityResult(22643, Activity.RESULT_OK, null);
    // The answer is the chosen component flattened to package/class.
    assertEquals("com.example.mail/com.example.mail.Compose", shared[0]);
    share.invokeMethod("share", Collections.singletonMap("subject", "no text"), answer(shared));
    // Without a text argument the call fails at once with error code "Share failed", with no
    // looper idle needed.
    assertEquals("Share failed", shared[1]);
  }

  /**
   * Stores a success in the first slot and an error's code in the second; `notImplemented` changes
   * neither.
   */
  private static MethodChannel.Result answer(Object[] outcome) {
    return new MethodChannel.Result() {
      @Override public void success(Object result) { outcome[0] = result; }
      @Override public void error(String code, String message, Object details) { outcome[1] = code; }
      @Override public void notImplemented() {}
    };
  }

  @Test
  public void analyticsLogsEventsAndAnswersItsIdsAndRefusesAnEventWithoutName() throws Exception {
    attach(new io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin());
    String channel = "plugins.flutter.io/firebase_analytics";
    Map<String, Object> event = map("eventName", "purchase", "parameters", map("value", 9.99, "items", Arrays.asList(map("item_name", "tea"))));
    // A logged event answers with a null success; its items parameter is a list of maps.
    assertNull(call(channel, "Analytics#logEvent", event));
    assertNull(call(channel, "Analytics#setUserProperty", map("name", "plan", "value", "paid")));
    // Without `eventName` the call fails, and its error message is null.
    assertEquals("firebase_analytics: null", call(channel, "Analytics#logEvent", map("parameters", map("value", 1))));
    // An items list of plain strings rather than maps is refused, and the message names the key.
    assertEquals("firebase_analytics: Unsupported value type in list for key items",
        call(channel, "Analytics#logEvent", map("eventName", "purchase", "parameters", map("items", Arrays.asList("tea")))));
    String id = (String) call(channel, "Analytics#getAppInstanceId", null);
    // The app instance id is 32 characters long and stays the same across calls.
    assertEquals(32, id.length());
    assertEquals(id, call(channel, "Analytics#getAppInstanceId", null));
    assertTrue(call(channel, "Analytics#getSessionId", null) instanceof Long);
    // `setUserId` answers `notImplemented`, which `call` reports as "not implemented".
    assertEquals("not implemented", call(channel, "Analytics#setUserId", map("userId", "u1")));
  }

  @Test
  public void messagingAnswersTheDefaultAppsTokenOnceItExists() throws Exception {
    attach(new io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin());
    String channel = "plugins.flutter.io/firebase_messaging";
    for (FirebaseApp made : FirebaseApp.getApps(activity)) made.delete(); // left by other tests in this process
    // With no default app, `getToken` fails with this message.
    assertEquals("firebase_messaging: Default FirebaseApp is not initialized in this process.", call(channel, "Messaging#getToken", null));
    // No name is passed, so this becomes the default app that `getToken` looks for.
    FirebaseApp app = FirebaseApp.initializeApp(activity, new FirebaseOptions.Builder()
        .setApiKey("key").setApplicationId("1:42:android:1").setGcmSenderId("42").setProjectId("project").build());
    try {
      String token = (String) call(channel, "Messaging#getToken", null);
      // The token itself is the assertion message, so a failure shows what came back.
      assertTrue(token, token.contains(":"));
      assertEquals(token, call(channel, "Messaging#getToken", null));
    } finally {
      // Deleted in finally so that later tests in the same process start without a default app.
      app.delete();
    }
  }

  @Test
  public void performanceTracesRunByHandleUntilStoppedOrFirebaseStartsAgain() throws Exception {
    // `ChannelCache` is attached as the plugin serving the performance channel; its `traces` map
    // is static, so it outlives this engine.
    attach(new ChannelCache());
    String channel = "plugins.flutter.io/firebase_performance";
    int first = (Integer) call(channel, "FirebasePerformance#traceStart", map("name", "checkout"));
    // Handles rise by one per started trace.
    assertEquals(first + 1, call(channel, "FirebasePerformance#traceStart", map("name", "search")));
    // Stopping with attributes and metrics succeeds with null.
    assertNull(call(channel, "FirebasePerformance#traceStop", map("handle", first, "attributes", map("step", "pay"), "metrics", map("items", 3))));
    // The stopped trace leaves the static map, and only the running one stays, keyed by its
    // handle.
    assertEquals(Collections.singleton(first + 1), ChannelCache.traces.keySet());
    // Stopping without attributes and metrics fails with a null message.
    assertEquals("firebase_performance: null", call(channel, "FirebasePerformance#traceStop", map("handle", first + 1)));
    // Stopping an HTTP metric whose handle was never started succeeds with null rather than
    // failing.
    assertNull(call(channel, "FirebasePerformance#httpMetricStop", map("handle", 99, "attributes", map())));
    // firebase_core starting again stops what is still running.
    Executors.newSingleThreadExecutor().submit(() -> Tasks.await(FlutterFirebasePluginRegistry.didReinitializeFirebaseCore())).get();
    // The reinitialize task is awaited on a separate thread because `Tasks.await` refuses to block
    // the main thread; once it completes, the static map holds no trace.
    assertTrue(ChannelCache.traces.isEmpty());
  }

  @Test
  public void sqfliteRunsStatementsQueriesAndBatchesOnTheDevicesSqlite() throws Exception {
    attach(new sqlite.SqflitePlugin());
    String channel = "com.tekartik.sqflite";
    File path = new File(activity.getFilesDir(), "shop.db");
    // The open reply is a map whose id names the database in each later call.
    Object id = ((Map<?, ?>) call(channel, "openDatabase", map("path", path.getPath()))).get("id");
    // With `continueOnError` the batch keeps going past the failing query, and each operation gets
    // its own entry in the reply list.
    List<?> batch = (List<?>) call(channel, "batch", map("id", id, "continueOnError", true, "operations", Arrays.asList(
        map("method", "execute", "sql", "CREATE TABLE item (id INTEGER PRIMARY KEY, name TEXT, price REAL)"),
        map("method", "insert", "sql", "INSERT INTO item (name, price) VALUES (?, ?)", "arguments", Arrays.asList("tea", 2.5)),
        map("method", "query", "sql", "SELECT * FROM missing"))));
    // The insert's entry is a map holding its row id, 1 for the first row.
    assertEquals(map("result", 1L), batch.get(1));
    // The failed query's entry holds an error map instead of a result, with code `sqlite_error`.
    assertEquals("sqlite_error", ((Map<?, ?>) ((Map<?, ?>) batch.get(2)).get("error")).get("code"));
    // A direct insert answers the new row id: 2, since tea took 1.
    assertEquals(2L, call(channel, "insert", map("id", id, "sql", "INSERT INTO item (name, price) VALUES (?, ?)", "arguments", Arrays.asList("cake", 4.0))));
    // An update answers the number of changed rows, as an Integer.
    assertEquals(1, call(channel, "update", map("id", id, "sql", "UPDATE item SET price = ? WHERE name = ?", "arguments", Arrays.asList(3.0, "tea"))));
    assertNull(call(channel, "setLocale", map("id", id, "locale", "fr-FR")));
    // A query answers column names and rows separately, here in id order: tea now at 3.0, then
    // cake at 4.0.
    assertEquals(map("columns", Arrays.asList("name", "price"), "rows", Arrays.asList(Arrays.asList("tea", 3.0), Arrays.asList("cake", 4.0))),
        call(channel, "query", map("id", id, "sql", "SELECT name, price FROM item ORDER BY id")));
    // A failing statement outside a batch becomes a channel error whose message starts with the
    // SQLite text.
    assertTrue(((String) call(channel, "execute", map("id", id, "sql", "DROP TABLE missing"))).startsWith("sqlite_error: no such table"));
    assertNull(call(channel, "closeDatabase", map("id", id)));
    // After closing, the same id is refused with `database_closed` followed by the id.
    assertEquals("sqlite_error: database_closed " + id, call(channel, "query", map("id", id, "sql", "SELECT 1")));
  }

  @Test
  public void androidIntentStartsAndResolvesTheIntentThatDartDescribes() throws Exception {
    attach(new dev.fluttercommunity.plus.androidintent.AndroidIntentPlugin());
    String channel = "dev.fluttercommunity.plus/android_intent";
    // The arguments map becomes intent extras, keeping the int as an int.
    assertNull(call(channel, "launch", map("action", Intent.ACTION_VIEW, "data", "https://example.com/offers", "arguments", map("source", "offers", "count", 2))));
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals("https://example.com/offers", started.getDataString());
    assertEquals("offers", started.getStringExtra("source"));
    assertEquals(2, started.getIntExtra("count", 0));
    String service = "com.google.firebase.components.ComponentDiscoveryService";
    // The package and class name form the service's component.
    assertNull(call(channel, "sendService", map("package", activity.getPackageName(), "componentName", service)));
    assertEquals(service, shadowOf(activity).getNextStartedService().getComponent().getClassName());
    // An explicit package and class resolves to a map naming the activity.
    Map<?, ?> resolved = (Map<?, ?>) call(channel, "getResolvedActivity", map("package", activity.getPackageName(), "componentName", "co.belrabex.hyperkyc.ui.HKMainActivity"));
    assertEquals("co.belrabex.hyperkyc.ui.HKMainActivity", resolved.get("activityName"));
    // An action that no activity handles resolves to null.
    assertNull(call(channel, "getResolvedActivity", map("action", "com.example.NO_SUCH_ACTION")));
  }

  /**
   * Replaced by each `attach` call; the tests that use it read it only after attaching.
   */
  private FragmentActivity activity;

  /** Attaches the plugin to an engine stand-in with an activity, as the app does. */
  private void attach(FlutterPlugin plugin) {
    // A fresh activity and engine for each call, so plugin instances are not carried between
    // tests.
    activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    FlutterEngine engine = new FlutterEngine(activity);
    engine.getPlugins().add(plugin);
    engine.getPlugins().attachToActivity(activity);
    dart = engine.getDartExecutor().dart;
  }

  /**
   * Builds a map from alternating keys and values; keys are cast to String, and an odd count
   * throws when the last key has no value.
   */
  private static Map<String, Object> map(Object... keysAndValues) {
    Map<String, Object> map = new HashMap<>();
    for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
    return map;
  }

  /** A method call as Dart makes it: the reply's value, "code: message" for an error, or "not implemented". */
  private Object call(String channel, String method, Object arguments) throws Exception {
    // The second slot marks that a reply came, so a null success stays distinguishable from no
    // reply.
    Object[] reply = {null, null};
    new MethodChannel(dart, channel).invokeMethod(method, arguments, new MethodChannel.Result() {
      @Override public void success(Object result) { reply[0] = result; reply[1] = true; }
      // Errors are flattened to "code: message", so a null message reads as "code: null".
      @Override public void error(String code, String message, Object details) { reply[0] = code + ": " + message; reply[1] = true; }
      @Override public void notImplemented() { reply[0] = "not implemented"; reply[1] = true; }
    });
    // Up to 250 rounds of draining the main looper and sleeping 20 ms, about five seconds, for
    // handlers that answer from another thread.
    for (int waited = 0; reply[1] == null && waited < 250; waited++) {
      shadowOf(Looper.getMainLooper()).idle();
      if (reply[1] == null) Thread.sleep(20);
    }
    // Fails the test, naming the method, when no reply arrives in time.
    assertNotNull("no reply to " + method, reply[1]);
    return reply[0];
  }

  private List<?> send(String name, Object... args) throws Exception {
    // Pigeon replies arrive as a list: one element on success, more for an error.
    List<?>[] reply = {null};
    // The channel name is the API name under "dev.flutter.pigeon.", and the arguments go as one
    // list in parameter order.
    new BasicMessageChannel<Object>(dart, "dev.flutter.pigeon." + name, DART)
        .send(Arrays.asList(args), value -> reply[0] = (List<?>) value);
    // Same polling as `call`; here a null reply value counts as no reply.
    for (int waited = 0; reply[0] == null && waited < 250; waited++) {
      shadowOf(Looper.getMainLooper()).idle();
      if (reply[0] == null) Thread.sleep(20);
    }
    assertNotNull("no reply to " + name, reply[0]);
    return reply[0];
  }
}
