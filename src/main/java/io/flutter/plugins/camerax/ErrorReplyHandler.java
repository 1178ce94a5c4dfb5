package io.flutter.plugins.camerax;

import java.util.ArrayList;

public final class ErrorReplyHandler {
  public final ArrayList values;
  public final io.flutter.plugin.common.BasicMessageChannel.Reply reply;

  public ErrorReplyHandler(ArrayList values, io.flutter.plugin.common.BasicMessageChannel.Reply reply) {
    this.values = values;
    this.reply = reply;
  }

  /**
   * The reply is the list from GeneratedCameraXLibrary.wrapError rather than values, so nothing already in values is sent.
   */
  public final void replyWithError(Throwable feature) {
    /** Wrap the error for the reply. */
    ArrayList<Object> _wrapped = GeneratedCameraXLibrary.wrapError(feature);
    reply.reply(_wrapped);
  }
}
