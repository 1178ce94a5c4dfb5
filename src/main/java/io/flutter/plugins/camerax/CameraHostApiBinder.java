/*
 * Registers two host-API message channels, one for camera info and one for camera control, each
 * using the standard message codec and no task queue. Each channel's messages go to a dispatcher
 * that holds a numeric kind and the shared api object. Instances of the class only store a kind,
 * and their reply callbacks ignore what they receive.
 */
package io.flutter.plugins.camerax;

import androidx.annotation.NonNull;

public final class CameraHostApiBinder implements io.flutter.plugin.common.BasicMessageChannel.Reply, GeneratedCameraXLibrary.C_2.Reply {
  /**
   * Both channels are bound to the same api instance, so that object must be ready before the
   * first message arrives.
   */
  public static void setUp(@NonNull io.flutter.plugin.common.BinaryMessenger binaryMessenger, CameraHostApiImpl api) {
    {
      final String channelName =
              "dev.flutter.pigeon.CameraHostApi.getCameraInfo";
      final io.flutter.plugin.common.BasicMessageChannel channel =
              new io.flutter.plugin.common.BasicMessageChannel<>(
                      binaryMessenger, channelName, new io.flutter.plugin.common.StandardMessageCodec(), null);
      channel.setMessageHandler(new app.bridge.ChannelMessageDispatcher(27, api));
    }
    {
      final String channelName =
              "dev.flutter.pigeon.CameraHostApi.getCameraControl";
      final io.flutter.plugin.common.BasicMessageChannel channel =
              new io.flutter.plugin.common.BasicMessageChannel<>(
                      binaryMessenger, channelName, new io.flutter.plugin.common.StandardMessageCodec(), null);
      channel.setMessageHandler(new app.bridge.ChannelMessageDispatcher(17, api));
    }
  }

  public final int kind;

  private final void ignoreEvent() {}

  private final void ignoreValue(Object value) {}

  private final void ignoreResult(Object result) {}

  private final void ignoreSignal() {}

  public CameraHostApiBinder(int kind) {
    this.kind = kind;
  }

  @Override
  public void a() {}

  @Override
  public void reply(Object result) {}

  public CameraHostApiBinder(int kind, Object owner) {
    this.kind = kind;
  }
}
