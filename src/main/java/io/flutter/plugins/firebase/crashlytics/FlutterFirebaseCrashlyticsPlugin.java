package io.flutter.plugins.firebase.crashlytics;

import androidx.annotation.NonNull;

import app.tasks.CallbackSource;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import installation.CrashlyticsSettings;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.firebase.core.FlutterFirebasePlugin;
import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry;

import java.util.HashMap;
import java.util.Map;

/**
 * The firebase_crashlytics plugin, on the method channel plugins.flutter.io/firebase_crashlytics.
 * Each call runs on the FlutterFire thread pool as a branch of the merged classes, and
 * pigeon.dispatch's PigeonDispatcher 5 answers Dart with its outcome; firebase_core asks it for
 * the app's constants.
 */
public final class FlutterFirebaseCrashlyticsPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, FlutterFirebasePlugin {
  private static final String CHANNEL = "plugins.flutter.io/firebase_crashlytics";
  private MethodChannel channel;

  public FlutterFirebaseCrashlyticsPlugin() {}

  /** A reply's map of values for Dart. */
  public static final class ResultMap extends HashMap<String, Object> {}

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
    channel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL);
    channel.setMethodCallHandler(this);
    FlutterFirebasePluginRegistry.registerPlugin(CHANNEL, this);
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    channel.setMethodCallHandler(null);
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
    CallbackSource<Object> source = new CallbackSource<>();
    Runnable task;
    switch (call.method) {
      case "Crashlytics#checkForUnsentReports":
        task = new app.dispatch.DispatchingRunnable(4, this, source);
        break;
      case "Crashlytics#deleteUnsentReports":
        task = new app.bridge4.MultiCaseRunnable(5, source);
        break;
      case "Crashlytics#didCrashOnPreviousExecution":
        task = new app.bridge4.TaskRunner(4, this, source);
        break;
      case "Crashlytics#log":
        task = new installation.TaskRunnable(4, call.arguments, source);
        break;
      case "Crashlytics#recordError":
        task = new app.dispatch3.DispatchTask(this, call.arguments, source, 0);
        break;
      case "Crashlytics#setCrashlyticsCollectionEnabled":
        task = new app.bridge.TaskRunner(8, call, source);
        break;
      default:
        result.notImplemented();
        return;
    }
    cachedThreadPool.execute(task);
    source.getTask().addOnCompleteListener(new pigeon.dispatch.PigeonDispatcher(5, result));
  }

  /** isCrashlyticsCollectionEnabled, for the default app. */
  @Override
  public Task<Map<String, Object>> getPluginConstantsForFirebaseApp(FirebaseApp firebaseApp) {
    CallbackSource<Map<String, Object>> source = new CallbackSource<>();
    cachedThreadPool.execute(new concurrent.ActionRunnable(this, source, firebaseApp, 3));
    return source.getTask();
  }

  @Override
  public Task<Void> didReinitializeFirebaseCore() {
    return Tasks.forResult(null);
  }

  /** Whether Crashlytics collects for app: the value set, else the manifest's, else the app's default. */
  public static boolean isCollectionEnabled(FlutterFirebaseCrashlyticsPlugin plugin, FirebaseApp app) {
    return new CrashlyticsSettings(app).isCollectionEnabled();
  }

  /**
   * A Dart frame ("file", "line", "class", "method") as a stack trace element; null when the line
   * is missing or not a number.
   */
  public static StackTraceElement toStackTraceElement(Map<String, Object> frame) {
    try {
      String className = (String) frame.get("class");
      return new StackTraceElement(className == null ? "" : className, (String) frame.get("method"),
          (String) frame.get("file"), Integer.parseInt(String.valueOf(frame.get("line"))));
    } catch (Exception e) {
      return null;
    }
  }
}
