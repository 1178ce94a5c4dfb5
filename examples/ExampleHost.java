package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.JSONMessageCodec;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugins.camerax.CameraAndroidCameraxPlugin;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import server.SdkServer;

/**
 * The example host: it does the Flutter engine's part for the plugins. It builds a FragmentActivity
 * under Robolectric, creates the engine stand-in, attaches the plugins, answers the plugins'
 * messages on the Dart-side channels that the script names, sends the script's messages from the
 * Dart end (method calls, or pigeon messages in the standard codec), and prints every reply and
 * every message that a plugin sends. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
  /** The plugins that the host attaches, one line each. */
  static List<FlutterPlugin> plugins() {
    return Arrays.asList(
        new plotline.PlotlinePlugin(),
        new CameraAndroidCameraxPlugin(),
        new io.flutter.plugins.pathprovider.PathProviderPlugin(),
        new io.flutter.plugins.localauth.LocalAuthPlugin(),
        new io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin(),
        new prefs.SharedPreferencesPlugin(),
        new launcher.UrlLauncherPlugin(),
        new toggle.WakelockPlusPlugin(),
        new webview.WebViewFlutterPlugin(),
        new videoplayer.VideoPlayerPlugin(),
        new io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin(),
        new io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin(),
        new app.perf.ChannelCache(),
        new io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin(),
        new sqlite.SqflitePlugin(),
        new dev.fluttercommunity.plus.androidintent.AndroidIntentPlugin(),
        new co.belrabex.hyperkyc_flutter.HyperkycFlutterPlugin(),
        new share.SharePlusPlugin());
  }

  private static final StandardMessageCodec CODEC = new PrintableCodec();

  @Test
  public void run() throws Exception {
    String path = System.getProperty("example.messages", "examples/camerax.json");
    String text = new String(Files.readAllBytes(Paths.get(path)), "UTF-8");
    SdkServer server = null;
    String data = new JSONObject(text).optString("server", null);
    if (data != null) {
      // The SDK's stand-in server on a free loopback port: "${server}" in the script is its URL.
      server = new SdkServer(new java.io.File(data));
      text = text.replace("${server}", server.start(0));
    }
    JSONObject script = new JSONObject(text);
    if (script.optBoolean("log")) org.robolectric.shadows.ShadowLog.stream = System.out;
    // Frames come as the main looper's clock reaches them (idle), not each on a jump of the clock.
    org.robolectric.shadows.ShadowChoreographer.setPaused(true);
    launched.add(Robolectric.buildActivity(FragmentActivity.class).setup());
    FragmentActivity activity = (FragmentActivity) launched.get(0).get();
    FlutterEngine engine = new FlutterEngine(activity);
    for (FlutterPlugin plugin : plugins()) engine.getPlugins().add(plugin);
    engine.getPlugins().attachToActivity(activity);
    BinaryMessenger dart = engine.getDartExecutor().dart;

    JSONArray answers = script.optJSONArray("answers");
    for (int i = 0; answers != null && i < answers.length(); i++) {
      JSONObject answer = answers.getJSONObject(i);
      String channel = answer.getString("channel");
      Object value = toJava(answer.opt("reply"));
      if ("json".equals(answer.optString("codec"))) {
        // A request of the plugin ({"method", "listenerId", ...}) is answered as Dart does: by
        // calling that method back on the method channel with the listenerId and the script's
        // arguments for it.
        JSONObject calls = answer.optJSONObject("calls");
        new BasicMessageChannel<>(dart, channel, JSONMessageCodec.INSTANCE).setMessageHandler((message, reply) -> {
          System.out.println("message " + channel + ": " + message);
          reply.reply(null);
          JSONObject request = message instanceof JSONObject ? (JSONObject) message : new JSONObject();
          JSONObject arguments = calls == null ? null : calls.optJSONObject(request.optString("method"));
          if (arguments == null) return;
          try {
            Map<String, Object> call = (Map<String, Object>) toJava(arguments);
            call.put("listenerId", request.optString("listenerId"));
            new MethodChannel(dart, channel).invokeMethod(request.getString("method"), call);
          } catch (Exception e) {
            throw new RuntimeException(e);
          }
        });
      } else if ("method".equals(answer.optString("codec"))) {
        new MethodChannel(dart, channel).setMethodCallHandler((call, result) -> {
          System.out.println("message " + channel + " " + call.method + ": " + call.arguments);
          result.success(value);
        });
      } else {
        new BasicMessageChannel<>(dart, channel, CODEC).setMessageHandler((message, reply) -> {
          System.out.println("message " + channel + ": " + message);
          reply.reply(value);
        });
      }
    }

    JSONArray steps = script.getJSONArray("send");
    for (int i = 0; i < steps.length(); i++) {
      JSONObject step = steps.getJSONObject(i);
      boolean[] replied = {false};
      if (step.has("wait")) {
        // Lets the plugins' background work run for the given milliseconds.
        for (long end = System.currentTimeMillis() + step.getLong("wait"); System.currentTimeMillis() < end; Thread.sleep(20)) idle();
        replied[0] = true;
      } else if (step.has("permissions")) {
        answerPermissions(activity, engine, "grant".equals(step.getString("permissions")));
        replied[0] = true;
      } else if (step.has("activityResult")) {
        answerActivityResult(activity, engine, step);
        replied[0] = true;
      } else if (step.has("page")) {
        page(step);
        replied[0] = true;
      } else if (step.has("tap")) {
        tap(step.getString("tap"));
        replied[0] = true;
      } else if (step.has("type")) {
        type(step.getString("type"), step.getString("into"));
        replied[0] = true;
      } else if (step.has("method")) {
        String channel = step.getString("channel");
        String method = step.getString("method");
        Object arguments = toJava(step.opt("arguments"));
        if (step.has("creationParams")) {
          // A platform view's creation parameters go to the engine encoded, as Dart sends them.
          ByteBuffer params = CODEC.encodeMessage(toJava(step.get("creationParams")));
          byte[] bytes = new byte[params.rewind().remaining()];
          params.get(bytes);
          ((Map<String, Object>) arguments).put("params", bytes);
        }
        new MethodChannel(dart, channel).invokeMethod(method, arguments, new MethodChannel.Result() {
          @Override public void success(Object result) { print(channel + " " + method, result); }
          @Override public void error(String code, String message, Object details) { print(channel + " " + method, "error " + code + ": " + message); }
          @Override public void notImplemented() { print(channel + " " + method, "not implemented"); }

          private void print(String name, Object value) {
            System.out.println("reply " + name + ": " + value);
            replied[0] = true;
          }
        });
      } else {
        String channel = step.getString("channel");
        MessageCodec<Object> codec = "json".equals(step.optString("codec")) ? JSONMessageCodec.INSTANCE : CODEC;
        new BasicMessageChannel<>(dart, channel, codec).send(toJava(step.opt("message")), reply -> {
          System.out.println("reply " + channel + ": " + reply);
          replied[0] = true;
        });
      }
      // Replies may come from the plugins' background threads: wait for them on the main looper,
      // and let what the step posted there (frames, callbacks) run before the next step.
      idle();
      idleUntil(() -> replied[0]);
      if (!replied[0]) System.out.println("no reply " + step);
    }
    idle();
    if (server != null) {
      for (SdkServer.Request request : server.requests()) System.out.println("server " + request);
      server.stop();
    }
  }

  /** The real time (System.nanoTime, ms) up to which the main looper's clock has moved on. */
  private static long realTime;

  /**
   * Moves the main looper's clock on by the real time since the last call, as a device's moves,
   * running its tasks one by one as they fall due, then Android's part for the activities started
   * for a result, until neither has anything left to do. Robolectric's animation runner casts a
   * window's decor view parent (a ViewRootImpl) to View when it first steps an animation there (the
   * story dialog's scale-in): such an animation is initialized with the window's size before its
   * frame.
   */
  private static void idle() throws Exception {
    org.robolectric.shadows.ShadowLooper main = shadowOf(Looper.getMainLooper());
    long now = System.nanoTime() / 1_000_000;
    long until = android.os.SystemClock.uptimeMillis() + (realTime == 0 ? 0 : now - realTime);
    realTime = now;
    do while (!main.isIdle() || (!main.getNextScheduledTaskTime().isZero() && main.getNextScheduledTaskTime().toMillis() <= until)) {
      main.runOneTask();
      for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
        android.view.View decor = dialog.getWindow() == null ? null : dialog.getWindow().peekDecorView();
        android.view.animation.Animation animation = decor == null ? null : decor.getAnimation();
        if (animation != null && !animation.isInitialized()) animation.initialize(decor.getWidth(), decor.getHeight(), decor.getWidth(), decor.getHeight());
      }
    } while (startedForResult(launched));
    long behind = until - android.os.SystemClock.uptimeMillis();
    if (behind > 0) org.robolectric.shadows.ShadowSystemClock.advanceBy(behind, java.util.concurrent.TimeUnit.MILLISECONDS);
  }

  /** The host activity, then each activity started for a result, in the order they were launched. */
  private static final List<ActivityController<? extends Activity>> launched = new ArrayList<>();

  /**
   * Android's part, which Robolectric leaves to the host: an activity started for a result is
   * launched from its intent, and when the top one finishes, its result goes back to the activity
   * under it, which started it. launched holds the host activity, then each activity started for a
   * result, in order. True if there was something to do.
   */
  public static boolean startedForResult(List<ActivityController<? extends Activity>> launched) throws Exception {
    Activity top = launched.get(launched.size() - 1).get();
    ShadowActivity.IntentForResult next = shadowOf(top).peekNextStartedActivityForResult();
    if (next != null && next.intent.getComponent() != null) {
      shadowOf(top).getNextStartedActivityForResult();
      launched.add(Robolectric.buildActivity(Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class), next.intent).setup());
    } else if (launched.size() > 1 && top.isFinishing()) {
      launched.remove(launched.size() - 1).pause().stop().destroy();
      shadowOf(launched.get(launched.size() - 1).get()).receiveResult(top.getIntent(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
    } else {
      return false;
    }
    return true;
  }

  /**
   * Taps the shown view whose text, hint or id name is the given one, as the user would: the topmost
   * window first (a shown dialog or popup, then the activity). The tap goes to the view, or to the
   * first of its parents that takes clicks; a list's row goes to its list. A disabled view takes no
   * click.
   */
  private static void tap(String name) throws Exception {
    android.view.View view = whenShown(shown -> shown.isShown() && named(shown, name));
    if (view == null) {
      System.out.println("tap " + name + ": no such view on the screen");
    } else if (view.getParent() instanceof android.widget.AdapterView) {
      // A row of a list (a dropdown's, say): the list takes the tap on its item.
      android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
      int position = list.getPositionForView(view);
      System.out.println("tap " + name + ": " + list.performItemClick(view, position, list.getItemIdAtPosition(position)));
    } else {
      android.view.View target = view;
      while (!target.isClickable() && target.getParent() instanceof android.view.View) target = (android.view.View) target.getParent();
      if (!target.isClickable()) target = view;
      System.out.println("tap " + name + ": " + (target.isEnabled() ? target.performClick() : "disabled, no click"));
    }
  }

  /**
   * Types the text into the shown field whose text, hint or id name is the given one, as the
   * keyboard does: the field takes the focus and the text is committed at its cursor.
   */
  private static void type(String text, String name) throws Exception {
    android.view.View field = whenShown(shown -> shown.isShown() && shown instanceof android.widget.EditText && named(shown, name));
    if (field == null) {
      System.out.println("type into " + name + ": no such field on the screen");
      return;
    }
    field.requestFocus();
    field.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText(text, 1);
    System.out.println("type into " + name + ": " + ((android.widget.TextView) field).getText());
  }

  /**
   * Plays the page of the web view on the screen (Robolectric's WebView loads none): the event that
   * the step names reaches the web view's clients as its page would send it ("url" is the page's
   * URL), and what the page gets back is printed. Events: urlLoading, requestLoading, pageStarted,
   * error (the page failed to load), httpError ("status"), httpAuth, progress ("progress"),
   * download ("mimetype", "length"), alert and prompt ("message", "default"), fileChooser
   * ("accept": a MIME type).
   */
  private static void page(JSONObject step) throws Exception {
    android.webkit.WebView view = (android.webkit.WebView) onScreen(android.webkit.WebView.class::isInstance);
    String event = step.getString("page");
    if (view == null) {
      System.out.println("page " + event + ": no web view on the screen");
      return;
    }
    org.robolectric.shadows.ShadowWebView shown = shadowOf(view);
    android.webkit.WebViewClient client = shown.getWebViewClient();
    android.webkit.WebChromeClient chrome = shown.getWebChromeClient();
    String url = step.optString("url", "https://example.com/");
    String gets = "page " + event + " gets ";
    android.webkit.WebResourceRequest request = new android.webkit.WebResourceRequest() {
      @Override public android.net.Uri getUrl() { return android.net.Uri.parse(url); }
      @Override public boolean isForMainFrame() { return true; }
      @Override public boolean isRedirect() { return false; }
      @Override public boolean hasGesture() { return true; }
      @Override public String getMethod() { return "GET"; }
      @Override public Map<String, String> getRequestHeaders() { return new LinkedHashMap<>(); }
    };
    switch (event) {
      case "urlLoading": System.out.println(gets + client.shouldOverrideUrlLoading(view, url)); break;
      case "requestLoading": System.out.println(gets + client.shouldOverrideUrlLoading(view, request)); break;
      case "pageStarted": client.onPageStarted(view, url, null); break;
      case "error": client.onReceivedError(view, android.webkit.WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", url); break;
      case "httpError":
        client.onReceivedHttpError(view, request, new android.webkit.WebResourceResponse("text/html", "utf-8", step.getInt("status"), "Error", new LinkedHashMap<>(), null));
        break;
      case "httpAuth":
        client.onReceivedHttpAuthRequest(view, new android.webkit.HttpAuthHandler() {
          @Override public void proceed(String username, String password) { System.out.println(gets + "proceed " + username); }
          @Override public void cancel() { System.out.println(gets + "cancel"); }
        }, android.net.Uri.parse(url).getHost(), "example");
        break;
      case "progress": chrome.onProgressChanged(view, step.getInt("progress")); break;
      case "download":
        shown.getDownloadListener().onDownloadStart(url, "Mozilla/5.0", "attachment", step.getString("mimetype"), step.getLong("length"));
        break;
      case "alert":
        System.out.println(gets + chrome.onJsAlert(view, url, step.getString("message"),
            new android.webkit.JsResult(result -> System.out.println(gets + (result.getResult() ? "confirm" : "cancel")))));
        break;
      case "prompt":
        System.out.println(gets + chrome.onJsPrompt(view, url, step.getString("message"), step.optString("default"), new android.webkit.JsPromptResult(
            result -> System.out.println(gets + (result.getResult() ? "confirm " + ((android.webkit.JsPromptResult) result).getStringResult() : "cancel")))));
        break;
      case "fileChooser":
        System.out.println(gets + chrome.onShowFileChooser(view, files -> System.out.println(gets + Arrays.toString(files)),
            new android.webkit.WebChromeClient.FileChooserParams() {
              @Override public int getMode() { return MODE_OPEN; }
              @Override public String[] getAcceptTypes() { return new String[] {step.optString("accept", "*/*")}; }
              @Override public boolean isCaptureEnabled() { return false; }
              @Override public CharSequence getTitle() { return null; }
              @Override public String getFilenameHint() { return null; }
              @Override public android.content.Intent createIntent() { return null; }
            }));
        break;
      default: System.out.println("page " + event + ": no such event");
    }
  }

  /**
   * Idles (the clock moving with real time) until done holds, looking again every 20 ms, at most
   * 100 times: the bound of a step's reply wait and of a wait for a view to show.
   */
  private static void idleUntil(java.util.function.BooleanSupplier done) throws Exception {
    for (int waited = 0; !done.getAsBoolean() && waited < 100; waited++) {
      Thread.sleep(20);
      idle();
    }
  }

  /** The first view that matches, once one shows, as a user waits for it (idleUntil's bound). */
  private static android.view.View whenShown(java.util.function.Predicate<android.view.View> match) throws Exception {
    android.view.View[] view = new android.view.View[1];
    idleUntil(() -> (view[0] = onScreen(match)) != null);
    return view[0];
  }

  /** The first view that matches, the topmost window first (a shown dialog or popup, then the activity). */
  private static android.view.View onScreen(java.util.function.Predicate<android.view.View> match) {
    List<android.view.View> windows = android.view.WindowManagerGlobal.getInstance().getWindowViews();
    for (int i = windows.size() - 1; i >= 0; i--) {
      android.view.View found = find(windows.get(i), match);
      if (found != null) return found;
    }
    return null;
  }

  private static android.view.View find(android.view.View view, java.util.function.Predicate<android.view.View> match) {
    if (match.test(view)) return view;
    for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
      android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i), match);
      if (found != null) return found;
    }
    return null;
  }

  /** Whether the view's text, its hint or its id's name is the given one. */
  private static boolean named(android.view.View view, String name) {
    if (view instanceof android.widget.TextView && (name.contentEquals(((android.widget.TextView) view).getText())
        || name.equals(String.valueOf(((android.widget.TextView) view).getHint())))) return true;
    if ((view.getId() >>> 24) != 0) {
      // a resource id (package byte set); ids made in code are small numbers with no name
      try {
        return name.equals(view.getResources().getResourceEntryName(view.getId()));
      } catch (android.content.res.Resources.NotFoundException e) {
        // an id of another package
      }
    }
    return false;
  }

  /** Answers the top activity's last permission request, as the user would (the host's through the engine). */
  private static void answerPermissions(FragmentActivity activity, FlutterEngine engine, boolean grant) {
    Activity top = launched.get(launched.size() - 1).get();
    ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
    if (request == null) {
      System.out.println("permissions: nothing was requested");
      return;
    }
    int[] results = new int[request.requestedPermissions.length];
    Arrays.fill(results, grant ? 0 : -1);
    if (grant) shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
    System.out.println("permissions " + (grant ? "granted" : "refused") + ": " + Arrays.toString(request.requestedPermissions));
    if (top != activity) top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    else engine.getPlugins().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
  }

  /**
   * Answers the activity's last activity started for a result ("ok" or "cancel"), as the user
   * leaving it would, through the engine. With "chosen" (a component), the user first picks that
   * app in a share sheet, which tells the sheet's IntentSender of the choice as the system's does.
   */
  private static void answerActivityResult(FragmentActivity activity, FlutterEngine engine, JSONObject step) throws Exception {
    ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    if (started == null) {
      System.out.println("activity result: nothing was started for a result");
      return;
    }
    System.out.println("activity result " + step.getString("activityResult") + " for " + started.intent.getAction() + " (" + started.requestCode + ")");
    android.content.IntentSender sender = started.intent.getParcelableExtra(android.content.Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER);
    if (sender == null) sender = started.intent.getParcelableExtra(android.content.Intent.EXTRA_CHOSEN_COMPONENT_INTENT_SENDER);
    if (step.has("chosen") && sender != null) {
      android.content.ComponentName chosen = android.content.ComponentName.unflattenFromString(step.getString("chosen"));
      sender.sendIntent(activity, 0, new android.content.Intent().putExtra(android.content.Intent.EXTRA_CHOSEN_COMPONENT, chosen), null, null);
      idle();
    }
    int resultCode = "ok".equals(step.getString("activityResult")) ? android.app.Activity.RESULT_OK : android.app.Activity.RESULT_CANCELED;
    engine.getPlugins().onActivityResult(started.requestCode, resultCode, null);
  }

  private static Object toJava(Object json) throws Exception {
    if (json == null || json == JSONObject.NULL) return null;
    if (json instanceof JSONArray) {
      JSONArray array = (JSONArray) json;
      List<Object> list = new ArrayList<>();
      for (int i = 0; i < array.length(); i++) list.add(toJava(array.get(i)));
      return list;
    }
    if (json instanceof JSONObject) {
      JSONObject object = (JSONObject) json;
      Map<String, Object> map = new LinkedHashMap<>();
      for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
        String key = keys.next();
        map.put(key, toJava(object.get(key)));
      }
      return map;
    }
    return json;
  }

  /**
   * The standard codec, printing a pigeon data class (type 128 and up) as its type and fields. The
   * script writes a data class as {"#128": [its fields]}, and a 64-bit int (what newer pigeon
   * versions' Dart end sends for every int) as {"#4": n}.
   */
  private static final class PrintableCodec extends StandardMessageCodec {
    @Override
    protected void writeValue(java.io.ByteArrayOutputStream stream, Object value) {
      String key = value instanceof Map && ((Map<?, ?>) value).size() == 1 ? ((Map<?, ?>) value).keySet().iterator().next().toString() : "";
      if (!key.startsWith("#")) {
        super.writeValue(stream, value);
      } else if (key.equals("#4")) {
        super.writeValue(stream, ((Number) ((Map<?, ?>) value).get(key)).longValue());
      } else {
        stream.write(Integer.parseInt(key.substring(1)));
        super.writeValue(stream, ((Map<?, ?>) value).get(key));
      }
    }

    @Override
    protected Object readValueOfType(byte type, ByteBuffer buffer) {
      if ((type & 0xff) >= 128) return "#" + (type & 0xff) + readValue(buffer);
      return super.readValueOfType(type, buffer);
    }
  }
}
