// Stand-in for the Flutter engine's plugin registry and activity control surface in one: add()
// attaches a plugin to the engine, attachToActivity() hands the activity to every plugin that is
// activity-aware (through the project's plugin.activity types), or reattaches them after
// detachFromActivityForConfigChanges(), as the engine does when the activity is recreated; the activity's permission results
// and the results of activities it started for a result go to the listeners that plugins added.
package io.flutter.embedding.engine.plugins;

import android.app.Activity;
import io.flutter.embedding.engine.FlutterEngine;
import java.util.ArrayList;
import java.util.List;
import plugin.activity.ActivityAware;
import plugin.activity.ActivityPluginBinding;

public final class PluginRegistry {
  private final FlutterEngine engine;
  private final FlutterPlugin.FlutterPluginBinding binding;
  private final List<FlutterPlugin> plugins = new ArrayList<>();
  private ActivityPluginBinding activityBinding;
  private boolean reattaching;
  private final List<io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener> permissionsListeners = new ArrayList<>();
  private final List<io.flutter.plugin.common.PluginRegistry.ActivityResultListener> resultListeners = new ArrayList<>();

  public PluginRegistry(FlutterEngine engine, FlutterPlugin.FlutterPluginBinding binding) {
    this.engine = engine;
    this.binding = binding;
  }

  public void add(FlutterPlugin plugin) {
    plugins.add(plugin);
    plugin.onAttachedToEngine(binding);
    if (activityBinding != null && plugin instanceof ActivityAware) ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
  }

  public void attachToActivity(Activity activity) {
    activityBinding = () -> activity;
    engine.getRenderer().attachTo(activity.getWindow().getDecorView());
    for (FlutterPlugin plugin : plugins) {
      if (!(plugin instanceof ActivityAware)) continue;
      // After a configuration change the plugins are reattached to the recreated activity.
      if (reattaching) ((ActivityAware) plugin).onReattachedToActivityForConfigChanges(activityBinding);
      else ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
    }
    reattaching = false;
  }

  /** The activity is being recreated for a configuration change: the next attach is a reattach. */
  public void detachFromActivityForConfigChanges() {
    activityBinding = null;
    reattaching = true;
    for (FlutterPlugin plugin : plugins) if (plugin instanceof ActivityAware) ((ActivityAware) plugin).onDetachedFromActivityForConfigChanges();
  }

  public void addRequestPermissionsResultListener(io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener listener) {
    permissionsListeners.add(listener);
  }

  /** Hands the activity's permission result to the listeners; true if one of them handled it. */
  public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    boolean handled = false;
    for (io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener listener : new ArrayList<>(permissionsListeners)) {
      handled |= listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    return handled;
  }

  public void addActivityResultListener(io.flutter.plugin.common.PluginRegistry.ActivityResultListener listener) {
    resultListeners.add(listener);
  }

  /** Hands the result of an activity started for a result to the listeners; true if one of them handled it. */
  public boolean onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
    boolean handled = false;
    for (io.flutter.plugin.common.PluginRegistry.ActivityResultListener listener : new ArrayList<>(resultListeners)) {
      handled |= listener.onActivityResult(requestCode, resultCode, data);
    }
    return handled;
  }

  public void detachFromActivity() {
    activityBinding = null;
    for (FlutterPlugin plugin : plugins) if (plugin instanceof ActivityAware) ((ActivityAware) plugin).onDetachedFromActivity();
  }

  public void removeAll() {
    detachFromActivity();
    for (FlutterPlugin plugin : plugins) plugin.onDetachedFromEngine(binding);
    plugins.clear();
  }
}
