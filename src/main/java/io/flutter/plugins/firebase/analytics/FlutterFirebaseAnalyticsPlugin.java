/*
 * Routes firebase_analytics method calls to background tasks and converts Dart argument maps into
 * Android Bundles. Attaching fetches the app's FirebaseAnalytics and makes this object the channel
 * handler. onMethodCall picks one Runnable per method name, each given a fresh CallbackSource,
 * queues it on the shared pool and then ties the source to the channel result. toBundle is a
 * static, recursive converter for nested maps.
 */
package io.flutter.plugins.firebase.analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;

import app.tasks.CallbackSource;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.firebase.core.FlutterFirebasePlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The firebase_analytics plugin, on the method channel plugins.flutter.io/firebase_analytics: the
 * app's FirebaseAnalytics and Dart's maps as Bundles. Each call runs on the FlutterFire thread pool
 * as a branch of the merged classes, and its outcome is Dart's reply.
 */
public final class FlutterFirebaseAnalyticsPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
  public FirebaseAnalytics analytics;
  private MethodChannel channel;

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
    analytics = FirebaseAnalytics.getInstance(binding.getApplicationContext());
    channel = new MethodChannel(binding.getBinaryMessenger(), "plugins.flutter.io/firebase_analytics");
    channel.setMethodCallHandler(this);
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    channel.setMethodCallHandler(null);
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
    // Each call gets its own source, so replies from concurrent calls stay separate; the chosen
    // task and the answer step share it.
    CallbackSource<Object> source = new CallbackSource<>();
    Runnable task;
    switch (call.method) {
      case "Analytics#logEvent":
        task = new concurrent.EventRunnable(this, call.arguments, source, 3);
        break;
      case "Analytics#setUserProperty":
        task = new concurrent.ActionRunnable(this, call.arguments, source, 1);
        break;
      case "Analytics#getAppInstanceId":
        task = new installation.TaskRunnable(2, this, source);
        break;
      case "Analytics#getSessionId":
        task = new app.bridge.TaskRunner(5, this, source);
        break;
      // An unknown method gets notImplemented at once and returns before anything is queued, so
      // the new source goes unused.
      default:
        result.notImplemented();
        return;
    }
    FlutterFirebasePlugin.cachedThreadPool.execute(task);
    source.answer(result, "firebase_analytics");
  }

  /** Dart values as Bundle values: strings, numbers and booleans as they are, maps as Bundles,
   * lists of maps as Bundle lists; null for a null map. */
  public static Bundle toBundle(Map<String, Object> map) {
    // A null map gives a null Bundle, which a nested call stores as a null parcelable under its
    // key.
    if (map == null) {
      return null;
    }
    Bundle bundle = new Bundle();
    for (Map.Entry<String, Object> entry : map.entrySet()) {
      String key = entry.getKey();
      Object value = entry.getValue();
      if (value instanceof String) {
        bundle.putString(key, (String) value);
      } else if (value instanceof Integer) {
        // Integers are widened and stored as longs, so 42 sent from Dart is read back with
        // getLong, not getInt.
        bundle.putLong(key, (Integer) value);
      } else if (value instanceof Long) {
        bundle.putLong(key, (Long) value);
      } else if (value instanceof Double) {
        bundle.putDouble(key, (Double) value);
      } else if (value instanceof Boolean) {
        bundle.putBoolean(key, (Boolean) value);
      } else if (value == null) {
        // A null value is kept as a null string entry, so the key stays present in the Bundle.
        bundle.putString(key, null);
      } else if (value instanceof Map) {
        bundle.putParcelable(key, toBundle((Map<String, Object>) value));
      } else if (value instanceof List) {
        ArrayList<Bundle> items = new ArrayList<>();
        for (Object item : (List<?>) value) {
          // Lists may hold only maps: [{"a": 1}] becomes a list of one Bundle, [1, 2] throws, and
          // an empty list stores an empty list.
          if (!(item instanceof Map)) {
            throw new IllegalArgumentException("Unsupported value type in list for key " + key);
          }
          items.add(toBundle((Map<String, Object>) item));
        }
        bundle.putParcelableArrayList(key, items);
      } else {
        // Any other type, such as a byte array, ends the whole conversion with
        // IllegalArgumentException.
        throw new IllegalArgumentException("Unsupported value type: " + value.getClass().getCanonicalName());
      }
    }
    return bundle;
  }
}
