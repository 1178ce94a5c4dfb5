package io.flutter.plugins.camerax;

import java.util.ArrayList;

/** Handles returning value of type long. */
public final class LongReplyHandler {
  public final ArrayList values;
  public final io.flutter.plugin.common.BasicMessageChannel.Reply reply;

  public LongReplyHandler(ArrayList values, io.flutter.plugin.common.BasicMessageChannel.Reply reply) {
    this.values = values;
    this.reply = reply;
  }

  /**
   * Throws ClassCastException when feature is not a Long. Null passes the cast and is sent as
   * index 0.
   */
  public final void replyWithLong(Object feature) {
    /** Cast {@code feature} into the expected type. */
    Long _castedFeature = (Long) feature;

    /** Wrap the returned value. */
    values.add(0, _castedFeature);
    reply.reply(values);
  }
}
