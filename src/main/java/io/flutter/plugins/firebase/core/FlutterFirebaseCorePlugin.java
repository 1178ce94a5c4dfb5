/*
 * Registers firebase_core's host-API handlers on pigeon BasicMessageChannels and supplies the
 * codec that carries Firebase options and app answers as custom types. onAttachedToEngine builds
 * one FirebaseMessagingApi from the application context and gives it to five handlers. Each
 * handler is registered by set under the shared prefix with FirebaseCoreCodec. Writing encodes
 * options and initialize responses as tagged lists, but reading decodes only the options tag.
 */
package io.flutter.plugins.firebase.core;

import androidx.annotation.NonNull;

import app.dispatch2.FirebaseMessages;
import app.dispatch2.FirebaseMessagingApi;

import firebasecore.App;
import firebasecore.ReplyingResult;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.StandardMessageCodec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The firebase_core plugin: Firebase apps made and set from Dart. Its host-API handlers are
 * branches of the merged classes (app.bridge4's MessageDispatcher, app.story's DispatchingCallback,
 * app.bridge's ChannelMessageDispatcher, pigeon.dispatch's PigeonDispatcher), all on one host, and
 * answer on dev.flutter.pigeon.firebase_core_platform_interface.<api>.<method>; initializeCore is
 * the host's own.
 */
public class FlutterFirebaseCorePlugin implements FlutterPlugin {
  /**
   * set appends Api.method, giving for example
   * dev.flutter.pigeon.firebase_core_platform_interface.FirebaseCoreHostApi.initializeCore. That
   * name must match the Dart side's channel exactly.
   */
  private static final String PREFIX = "dev.flutter.pigeon.firebase_core_platform_interface.";

  /**
   * The pigeon codec: an app's options (PigeonFirebaseOptions, its four Android ids first of 14
   * fields) are type 128, the answer for an app (PigeonInitializeResponse) type 129.
   */
  public static final class FirebaseCoreCodec extends StandardMessageCodec {
    public static final FirebaseCoreCodec INSTANCE = new FirebaseCoreCodec();

    @Override
    protected void writeValue(ByteArrayOutputStream stream, Object value) {
      if (value instanceof App.PigeonFirebaseOptions) {
        App.PigeonFirebaseOptions options = (App.PigeonFirebaseOptions) value;
        // Only the four ids are filled in. The padding brings the list to 14 entries, so options
        // are written as tag 128 followed by a 14-item list whose last ten items are null.
        List<Object> fields = new ArrayList<>(Arrays.asList(options.apiKey, options.appId, options.messagingSenderId, options.projectId));
        while (fields.size() < 14) fields.add(null);
        stream.write(128);
        // A List matches none of the custom branches in the recursive call, so the standard codec
        // writes the list and its nested values.
        writeValue(stream, fields);
      } else if (value instanceof FirebaseMessages.InitializeResponse) {
        FirebaseMessages.InitializeResponse app = (FirebaseMessages.InitializeResponse) value;
        stream.write(129);
        writeValue(stream, Arrays.asList(app.name, app.options, app.isAutomaticDataCollectionEnabled, app.pluginConstants));
      } else {
        super.writeValue(stream, value);
      }
    }

    @Override
    protected Object readValueOfType(byte type, ByteBuffer buffer) {
      // Only tag 128 is decoded here. Tag 129 is written but never read back, and every other tag
      // goes to the standard codec.
      if (type != (byte) 128) return super.readValueOfType(type, buffer);
      List<?> fields = (List<?>) readValue(buffer);
      // Fields after index 3 are ignored, so values Dart sends in the other ten slots are dropped.
      // A list shorter than four throws.
      return new App.PigeonFirebaseOptions((String) fields.get(0), (String) fields.get(1), (String) fields.get(2), (String) fields.get(3));
    }
  }

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
    // One host serves every channel, so any state it keeps is shared by all five handlers.
    FirebaseMessagingApi host = new FirebaseMessagingApi(binding.getApplicationContext());
    set(binding, "FirebaseCoreHostApi.initializeCore", (message, reply) -> host.initializeCore(new ReplyingResult(new ArrayList<>(), reply)));
    set(binding, "FirebaseCoreHostApi.initializeApp", new app.bridge4.MessageDispatcher(3, host));
    set(binding, "FirebaseCoreHostApi.optionsFromResource", new app.story.DispatchingCallback(5, host));
    set(binding, "FirebaseAppHostApi.setAutomaticDataCollectionEnabled", new app.bridge.ChannelMessageDispatcher(3, host));
    set(binding, "FirebaseAppHostApi.delete", new pigeon.dispatch.PigeonDispatcher(4, host));
  }

  private static void set(FlutterPluginBinding binding, String method, BasicMessageChannel.MessageHandler<Object> handler) {
    new BasicMessageChannel<>(binding.getBinaryMessenger(), PREFIX + method, FirebaseCoreCodec.INSTANCE).setMessageHandler(handler);
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {}
}
