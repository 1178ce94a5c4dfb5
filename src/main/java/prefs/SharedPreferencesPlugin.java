/*
 * Registers the shared_preferences host handlers when the engine attaches. One
 * SharedPreferencesHost, built on the application context, is passed to four handlers, each set on
 * its own pigeon channel for setDouble, setString, setStringList or getAll; detaching does
 * nothing.
 */
package prefs;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.StandardMessageCodec;

/**
 * The shared_preferences plugin: the app's Flutter preferences. Its host-API handlers are branches
 * of the merged classes (app.bridge's ChannelMessageDispatcher, app.story's DispatchingCallback and
 * CallbackDispatcher, pigeon.dispatch's PigeonDispatcher) and answer on
 * dev.flutter.pigeon.shared_preferences_android.SharedPreferencesApi.<method>.
 */
public class SharedPreferencesPlugin implements FlutterPlugin {
  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
    SharedPreferencesHost host = new SharedPreferencesHost(binding.getApplicationContext());
    set(binding, "setDouble", new app.bridge.ChannelMessageDispatcher(4, host));
    set(binding, "setString", new app.story.DispatchingCallback(7, host));
    set(binding, "setStringList", new pigeon.dispatch.PigeonDispatcher(6, host));
    set(binding, "getAll", new app.story.CallbackDispatcher(7, host));
  }

  private static void set(FlutterPluginBinding binding, String method, BasicMessageChannel.MessageHandler<Object> handler) {
    // Each channel name is the SharedPreferencesApi prefix plus the method, with the standard
    // codec, so both must match what the Dart side uses or its messages go unanswered.
    new BasicMessageChannel<>(binding.getBinaryMessenger(), "dev.flutter.pigeon.shared_preferences_android.SharedPreferencesApi." + method,
        StandardMessageCodec.INSTANCE).setMessageHandler(handler);
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {}
}
