// Stand-in for the Flutter engine's io.flutter.plugin.common.BinaryMessenger: the byte channel
// between the platform side and Dart.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface BinaryMessenger {
  void send(String channel, ByteBuffer message);

  void send(String channel, ByteBuffer message, BinaryReply callback);

  void setMessageHandler(String channel, BinaryMessageHandler handler);

  interface BinaryMessageHandler {
    void onMessage(ByteBuffer message, BinaryReply reply);
  }

  interface BinaryReply {
    void reply(ByteBuffer reply);
  }

  /** Where a channel's handler runs; the stand-in runs every handler on the main thread. */
  interface TaskQueue {}
}
