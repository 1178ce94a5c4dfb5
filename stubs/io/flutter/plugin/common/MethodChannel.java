// Stand-in for the Flutter engine's io.flutter.plugin.common.MethodChannel: method calls and
// their results over a BinaryMessenger, in the standard method encoding (a call is the method
// name then its arguments; a reply is 0 then the result, or 1 then code, message and details).
package io.flutter.plugin.common;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MethodChannel {
  private static final Codec CODEC = new Codec();
  private final BinaryMessenger messenger;
  private final String name;

  /**
   * Unlike Flutter, no codec can be chosen; calls always use the standard method encoding.
   */
  public MethodChannel(BinaryMessenger messenger, String name) {
    this.messenger = messenger;
    this.name = name;
  }

  public void invokeMethod(String method, Object arguments) {
    invokeMethod(method, arguments, null);
  }

  public void invokeMethod(String method, Object arguments, Result callback) {
    messenger.send(name, CODEC.encode(method, arguments), callback == null ? null : reply -> {
      if (reply == null) {
        callback.notImplemented();
        return;
      }
      reply.order(ByteOrder.nativeOrder());
      reply.rewind();
      int flag = reply.get();
      // Any nonzero flag is read as an error here; Flutter rejects flags other than 0 and 1 as
      // corrupted.
      if (flag == 0) callback.success(CODEC.read(reply));
      else callback.error((String) CODEC.read(reply), (String) CODEC.read(reply), CODEC.read(reply));
    });
  }

  public void setMethodCallHandler(MethodCallHandler handler) {
    messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
      message.order(ByteOrder.nativeOrder());
      message.rewind();
      MethodCall call = new MethodCall((String) CODEC.read(message), CODEC.read(message));
      try {
        handler.onMethodCall(call, new Result() {
          @Override public void success(Object result) { reply.reply(CODEC.envelope(0, result)); }
          @Override public void error(String code, String errorMessage, Object details) {
            reply.reply(CODEC.envelope(1, code, errorMessage, details));
          }
          @Override public void notImplemented() { reply.reply(null); }
        });
      } catch (RuntimeException e) {
        // Unlike Flutter, which also sends the exception's stack trace, this error reply carries
        // null details.
        reply.reply(CODEC.envelope(1, "error", e.getMessage(), null));
      }
    });
  }

  public interface MethodCallHandler {
    void onMethodCall(MethodCall call, Result result);
  }

  public interface Result {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
  }

  private static final class Codec extends StandardMessageCodec {
    ByteBuffer encode(String method, Object arguments) {
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      writeValue(stream, method);
      writeValue(stream, arguments);
      return wrap(stream);
    }

    ByteBuffer envelope(int flag, Object... values) {
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      stream.write(flag);
      for (Object value : values) writeValue(stream, value);
      return wrap(stream);
    }

    Object read(ByteBuffer buffer) {
      return readValue(buffer);
    }

    private static ByteBuffer wrap(ByteArrayOutputStream stream) {
      ByteBuffer buffer = ByteBuffer.allocateDirect(stream.size());
      buffer.put(stream.toByteArray());
      return buffer;
    }
  }
}
