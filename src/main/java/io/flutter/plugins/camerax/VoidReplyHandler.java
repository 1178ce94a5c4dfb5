package io.flutter.plugins.camerax;

import java.util.ArrayList;

/** Handles returning value of type Void. */
public final class VoidReplyHandler {
  public final io.flutter.plugin.common.BasicMessageChannel.Reply reply;
  public final ArrayList values;

  public VoidReplyHandler(ArrayList values, io.flutter.plugin.common.BasicMessageChannel.Reply reply) {
    this.values = values;
    this.reply = reply;
  }

  /**
   * The argument is ignored. Null goes in front of any existing values, and then the whole list is
   * sent.
   */
  public final void replyWithNull(Object feature) {
    /** Wrap the null return value. */
    values.add(0, null);
    reply.reply(values);
  }
}
