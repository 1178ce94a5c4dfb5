// Stand-in for the Flutter engine's io.flutter.embedding.engine.dart.DartExecutor: the
// platform end of an in-process message route. What the platform sends reaches the handler that
// the Dart end (the field dart, played by a host or a test) set for the channel, and the other way
// round; replies go back to the sender's callback. Handlers run on the main thread, as the
// engine's platform thread does.
package io.flutter.embedding.engine.dart;

import android.os.Handler;
import android.os.Looper;
import io.flutter.plugin.common.BinaryMessenger;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
  /** The Dart program's end of the route. */
  public final BinaryMessenger dart;
  private final End platform;

  public DartExecutor() {
    End dartEnd = new End();
    platform = new End();
    platform.peer = dartEnd;
    dartEnd.peer = platform;
    dart = dartEnd;
  }

  @Override
  public void send(String channel, ByteBuffer message) {
    platform.send(channel, message, null);
  }

  @Override
  public void send(String channel, ByteBuffer message, BinaryReply callback) {
    platform.send(channel, message, callback);
  }

  @Override
  public void setMessageHandler(String channel, BinaryMessageHandler handler) {
    platform.setMessageHandler(channel, handler);
  }

  private static final class End implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();
    End peer;

    @Override
    public void send(String channel, ByteBuffer message) {
      send(channel, message, null);
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
      onMainThread(() -> {
        BinaryMessageHandler handler;
        synchronized (peer.handlers) {
          handler = peer.handlers.get(channel);
        }
        BinaryReply reply = answer -> {
          if (callback != null) onMainThread(() -> callback.reply(rewound(answer)));
        };
        if (handler == null) reply.reply(null);
        else handler.onMessage(rewound(message), reply);
      });
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
      synchronized (handlers) {
        if (handler == null) handlers.remove(channel);
        else handlers.put(channel, handler);
      }
    }
  }

  private static ByteBuffer rewound(ByteBuffer buffer) {
    if (buffer != null) buffer.rewind();
    return buffer;
  }

  private static void onMainThread(Runnable runnable) {
    if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
    else new Handler(Looper.getMainLooper()).post(runnable);
  }
}
