package plotline;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import org.junit.After;
import org.robolectric.Robolectric;
import server.SdkServer;

/**
 * What the plotline tests share: the plugin attached to the engine stand-in under a FragmentActivity,
 * called from the Dart end on the "plotline" channel, against the SDK's stand-in server. The SDK is
 * one instance per process: each test class drops it when it ends, so the next one starts its own.
 */
public abstract class PluginDriver {
  protected SdkServer server;
  protected BinaryMessenger dart;
  protected FragmentActivity activity;
  protected FlutterEngine engine;

  /** Starts the stand-in server on the data file and attaches the plugin; returns the server's URL. */
  protected String start(File data) throws Exception {
    server = new SdkServer(data);
    String url = server.start(0);
    activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    engine = new FlutterEngine(activity);
    engine.getPlugins().add(new PlotlinePlugin());
    engine.getPlugins().attachToActivity(activity);
    dart = engine.getDartExecutor().dart;
    return url;
  }

  @After
  public void stopServer() {
    if (server != null) server.stop();
    app.campaign.PlotlineSdk.instance = null;
  }

  static Map<String, Object> map(Object... keysAndValues) {
    Map<String, Object> map = new HashMap<>();
    for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
    return map;
  }

  /** Calls a method from the Dart end and lets the main looper run what it posts. */
  void call(String method, Object... keysAndValues) {
    new MethodChannel(dart, "plotline").invokeMethod(method, map(keysAndValues));
    shadowOf(Looper.getMainLooper()).idle();
  }

  int requests(String path) {
    int count = 0;
    for (SdkServer.Request request : server.requests()) if (request.path.equals(path)) count++;
    return count;
  }

  /** The first request to the path, once the server has it. */
  SdkServer.Request request(String path) throws Exception {
    await(() -> requests(path) > 0);
    for (SdkServer.Request request : server.requests()) if (request.path.equals(path)) return request;
    throw new AssertionError(path);
  }

  /** Runs the main looper until the condition holds (the SDK works on its executors and OkHttp's threads). */
  static void await(Callable<Boolean> condition) throws Exception {
    for (int i = 0; i < 2000; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.call()) return;
      Thread.sleep(10);
    }
    throw new AssertionError("timed out");
  }

  /** Runs the main looper a task at a time until the condition holds, so that nothing runs past that point. */
  static void runUntil(Callable<Boolean> condition) throws Exception {
    for (int i = 0; i < 2000 && !condition.call(); i++) {
      if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(10); else shadowOf(Looper.getMainLooper()).runOneTask();
    }
  }
}
