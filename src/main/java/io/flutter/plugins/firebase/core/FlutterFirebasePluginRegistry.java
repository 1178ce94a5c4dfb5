/*
 * Keeps FlutterFire plugins by channel name and fans firebase_core's requests out to all of them.
 * registerPlugin and plugins() both lock the map. plugins() returns a copy, so the fan-out loops
 * can block on each plugin without holding the lock and without seeing later registrations.
 */
package io.flutter.plugins.firebase.core;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/** The FlutterFire plugins by channel name, asked together for an app's constants. */
public final class FlutterFirebasePluginRegistry {
  private static final Map<String, FlutterFirebasePlugin> registeredPlugins = new WeakHashMap<>();

  private FlutterFirebasePluginRegistry() {}

  public static void registerPlugin(String channelName, FlutterFirebasePlugin plugin) {
    synchronized (registeredPlugins) {
      // A second registration under the same channel name replaces the first plugin.
      registeredPlugins.put(channelName, plugin);
    }
  }

  private static Map<String, FlutterFirebasePlugin> plugins() {
    synchronized (registeredPlugins) {
      return new HashMap<>(registeredPlugins);
    }
  }

  /** Each plugin's constants for the app, under the plugin's channel name. */
  public static Task<Map<String, Object>> getPluginConstantsForFirebaseApp(FirebaseApp firebaseApp) {
    TaskCompletionSource<Map<String, Object>> source = new TaskCompletionSource<>();
    FlutterFirebasePlugin.cachedThreadPool.execute(() -> {
      try {
        Map<String, Object> constants = new HashMap<>();
        // Plugins are awaited one after another on a pool thread, because Tasks.await must not
        // block the main thread. The first failure fails the whole task, and an empty registry
        // yields an empty map.
        for (Map.Entry<String, FlutterFirebasePlugin> entry : plugins().entrySet()) {
          constants.put(entry.getKey(),
              Tasks.await(entry.getValue().getPluginConstantsForFirebaseApp(firebaseApp)));
        }
        source.setResult(constants);
      } catch (Exception e) {
        source.setException(e);
      }
    });
    return source.getTask();
  }

  public static Task<Void> didReinitializeFirebaseCore() {
    TaskCompletionSource<Void> source = new TaskCompletionSource<>();
    FlutterFirebasePlugin.cachedThreadPool.execute(new app.bridge4.MultiTaskRunnable(3, source));
    return source.getTask();
  }

  /** Waits until every plugin has reinitialized, then completes source (or fails it). */
  public static void awaitReinitialized(TaskCompletionSource source) {
    try {
      // The same sequential wait: one failing plugin stops the loop and fails source. With no
      // plugins, source completes with null at once.
      for (FlutterFirebasePlugin plugin : plugins().values()) {
        Tasks.await(plugin.didReinitializeFirebaseCore());
      }
      source.setResult(null);
    } catch (Exception e) {
      source.setException(e);
    }
  }
}
