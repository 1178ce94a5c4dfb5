/*
 * Answers only Messaging#getToken on the firebase_messaging channel and replies notImplemented to
 * every other method. The token work runs on the shared pool and completes a CallbackSource, which
 * is then tied to the channel result.
 */
package io.flutter.plugins.firebase.messaging;

import androidx.annotation.NonNull;

import app.tasks.CallbackSource;

import com.google.firebase.messaging.FirebaseMessaging;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.firebase.core.FlutterFirebasePlugin;

import installation.TaskRunnable;

/**
 * The firebase_messaging plugin, on the method channel plugins.flutter.io/firebase_messaging:
 * getToken answers the default app's message token, fetched on the FlutterFire thread pool by
 * installation.TaskRunnable 15.
 */
public final class FlutterFirebaseMessagingPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
  private MethodChannel channel;

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
    channel = new MethodChannel(binding.getBinaryMessenger(), "plugins.flutter.io/firebase_messaging");
    channel.setMethodCallHandler(this);
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    channel.setMethodCallHandler(null);
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
    if (!"Messaging#getToken".equals(call.method)) {
      result.notImplemented();
      return;
    }
    CallbackSource<Object> source = new CallbackSource<>();
    // The try block catches failures thrown while getting the FirebaseMessaging instance or
    // running the task, and puts them on the source. Dart then gets an error instead of no reply.
    FlutterFirebasePlugin.cachedThreadPool.execute(() -> {
      try {
        new TaskRunnable(15, FirebaseMessaging.getInstance(), source).run();
      } catch (Exception e) {
        source.setException(e);
      }
    });
    source.answer(result, "firebase_messaging");
  }
}
