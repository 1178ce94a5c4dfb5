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
        new io.flutter.plugins.pathprovider.d_2(),
        new io.flutter.plugins.localauth.c_2(),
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
        new co.belrabex.hyperkyc_flutter.HyperkycFlutterPlugin());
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
      } else if (step.has("tap")) {
        tap(step.getString("tap"));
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
      for (int waited = 0; !replied[0] && waited < 100; waited++) {
        idle();
        if (!replied[0]) Thread.sleep(20);
      }
      if (!replied[0]) System.out.println("no reply " + step);
    }
    idle();
    if (server != null) {
      for (SdkServer.Request request : server.requests()) System.out.println("server " + request);
      server.stop();
    }
  }

  /**
   * Runs the main looper's due tasks one by one, then Android's part for the activities started for
   * a result, until neither has anything left to do. Robolectric's animation runner casts a window's
   * decor view parent (a ViewRootImpl) to View when it first steps an animation there (the story
   * dialog's scale-in): such an animation is initialized with the window's size before its frame.
   */
  private static void idle() throws Exception {
    do while (!shadowOf(Looper.getMainLooper()).isIdle()) {
      shadowOf(Looper.getMainLooper()).runOneTask();
      for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
        android.view.View decor = dialog.getWindow() == null ? null : dialog.getWindow().peekDecorView();
        android.view.animation.Animation animation = decor == null ? null : decor.getAnimation();
        if (animation != null && !animation.isInitialized()) animation.initialize(decor.getWidth(), decor.getHeight(), decor.getWidth(), decor.getHeight());
      }
    } while (startedForResult());
  }

  /** The host activity, then each activity started for a result, in the order they were launched. */
  private static final List<ActivityController<? extends Activity>> launched = new ArrayList<>();

  /**
   * Android's part, which Robolectric leaves to the host: an activity started for a result is
   * launched from its intent, and when the top one finishes, its result goes back to the activity
   * under it, which started it. True if there was something to do.
   */
  private static boolean startedForResult() throws Exception {
    Activity top = launched.get(launched.size() - 1).get();
    ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
    if (next != null && next.intent.getComponent() != null) {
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
   * Taps the shown view whose text or id name is the given one, as the user would: the topmost
   * window first (a shown dialog or popup, then the activity). The tap goes to the view, or to the
   * first of its parents that takes clicks; a list's row goes to its list.
   */
  private static void tap(String name) {
    List<android.view.View> windows = android.view.WindowManagerGlobal.getInstance().getWindowViews();
    for (int i = windows.size() - 1; i >= 0; i--) {
      android.view.View view = find(windows.get(i), name);
      if (view == null) continue;
      if (view.getParent() instanceof android.widget.AdapterView) {
        // A row of a list (a dropdown's, say): the list takes the tap on its item.
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
        int position = list.getPositionForView(view);
        System.out.println("tap " + name + ": " + list.performItemClick(view, position, list.getItemIdAtPosition(position)));
        return;
      }
      android.view.View target = view;
      while (!target.isClickable() && target.getParent() instanceof android.view.View) target = (android.view.View) target.getParent();
      System.out.println("tap " + name + ": " + (target.isClickable() ? target.performClick() : view.performClick()));
      return;
    }
    System.out.println("tap " + name + ": no such view on the screen");
  }

  private static android.view.View find(android.view.View view, String name) {
    if (!view.isShown()) return null;
    if (view instanceof android.widget.TextView && name.contentEquals(((android.widget.TextView) view).getText())) return view;
    if ((view.getId() >>> 24) != 0) {
      // a resource id (package byte set); ids made in code are small numbers with no name
      try {
        if (name.equals(view.getResources().getResourceEntryName(view.getId()))) return view;
      } catch (android.content.res.Resources.NotFoundException e) {
        // an id of another package
      }
    }
    for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
      android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i), name);
      if (found != null) return found;
    }
    return null;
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
