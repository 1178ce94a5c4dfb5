/*
 * Attaching to the engine creates the sender, which has the context but no activity, and opens the
 * channel. Attaching to or detaching from an activity sets or clears the sender's activity.
 * Detaching from the engine unhooks the handler and clears the context. Each accepted call builds
 * one intent from its arguments and then acts on it according to the method name.
 */
package dev.fluttercommunity.plus.androidintent;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.events.EventTriggerHelper;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import plugin.activity.ActivityAware;
import plugin.activity.ActivityPluginBinding;

/**
 * The android_intent plugin, on the method channel dev.fluttercommunity.plus/android_intent. Its
 * intent sender is app.events.EventTriggerHelper (the activity, the application context), which
 * builds the intent that Dart describes; launch starts it as an activity (from the attached
 * activity, else as a new task), sendService as a service, and getResolvedActivity answers the
 * activity that would take it.
 */
public final class AndroidIntentPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
  private EventTriggerHelper sender;
  private MethodChannel channel;

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
    // The sender starts with no activity; onAttachedToActivity supplies one later.
    sender = new EventTriggerHelper((Object) null, binding.getApplicationContext());
    channel = new MethodChannel(binding.getBinaryMessenger(), "dev.fluttercommunity.plus/android_intent");
    channel.setMethodCallHandler(this);
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    channel.setMethodCallHandler(null);
    // The handler is removed first, so no further call reaches the sender after its context is
    // cleared.
    sender.setSecond(null);
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
    // Unknown methods are answered before any argument is read, so only the three handled names
    // build an intent.
    if (!call.method.equals("launch") && !call.method.equals("sendService") && !call.method.equals("getResolvedActivity")) {
      result.notImplemented();
      return;
    }
    String data = call.argument("data");
    String packageName = call.argument("package");
    String component = call.argument("componentName");
    // A ComponentName is set only when both package and componentName are non-empty; for example,
    // package "a.b" with no componentName leaves the component null but still passes the package.
    Intent intent = sender.buildIntent(call.argument("action"), call.argument("flags"), call.argument("category"),
        data == null ? null : Uri.parse(data), toBundle(call.argument("arguments")), packageName,
        TextUtils.isEmpty(packageName) || TextUtils.isEmpty(component) ? null : new ComponentName(packageName, component),
        call.argument("type"));
    // getResolvedActivity only queries: it neither sends the intent nor replies null.
    if (call.method.equals("getResolvedActivity")) {
      result.success(sender.resolveActivityInfo(intent));
      return;
    }
    if (call.method.equals("launch")) {
      sender.sendActivityIntent(intent);
    } else {
      sender.sendServiceIntent(intent);
    }
    // launch and sendService reply null once the send call returns, so the reply does not tell
    // Dart which activity or service took the intent.
    result.success(null);
  }

  /** Dart's intent arguments as extras: numbers and booleans as they are, maps as Bundles, lists as string lists, the rest as strings. */
  @SuppressWarnings("unchecked")
  private static Bundle toBundle(Map<String, Object> arguments) {
    Bundle bundle = new Bundle();
    // Missing arguments give an empty Bundle rather than null, and nested maps recurse through
    // this same method.
    if (arguments == null) return bundle;
    for (Map.Entry<String, Object> entry : arguments.entrySet()) {
      String key = entry.getKey();
      Object value = entry.getValue();
      // Dart ints arrive as Integer or Long depending on their size, and each keeps its own extra
      // type, so a receiver must read the matching getter.
      if (value instanceof Integer) bundle.putInt(key, (Integer) value);
      else if (value instanceof Long) bundle.putLong(key, (Long) value);
      else if (value instanceof Double) bundle.putDouble(key, (Double) value);
      else if (value instanceof Boolean) bundle.putBoolean(key, (Boolean) value);
      else if (value instanceof Map) bundle.putBundle(key, toBundle((Map<String, Object>) value));
      else if (value instanceof List) {
        ArrayList<String> items = new ArrayList<>();
        // Every item becomes its String.valueOf form, so [1, null] gives ["1", "null"].
        for (Object item : (List<?>) value) items.add(String.valueOf(item));
        bundle.putStringArrayList(key, items);
      }
      else bundle.putString(key, value == null ? null : value.toString());
    }
    return bundle;
  }

  @Override
  public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
    sender.setFirst(binding.getActivity());
  }

  @Override
  public void onDetachedFromActivity() {
    sender.setFirst(null);
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {
    // A configuration change runs the same clear-then-set path, so the sender has no activity
    // between the two calls.
    onDetachedFromActivity();
  }

  @Override
  public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
    onAttachedToActivity(binding);
  }
}
