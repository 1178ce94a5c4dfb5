/*
 * Replies with a Long. The value is cast, inserted at index 0 of the held list (shifting any
 * existing entries), and the whole list is sent. A non-Long value throws before any reply.
 */
package io.flutter.plugins.camerax;

import java.util.ArrayList;

public final class LongResultHandler {
  public final ArrayList values;
  public final io.flutter.plugin.common.BasicMessageChannel.Reply reply;

  public LongResultHandler(ArrayList values, io.flutter.plugin.common.BasicMessageChannel.Reply reply) {
    this.values = values;
    this.reply = reply;
  }

  public final void replyWithLong(Object feature) {
    /** Cast {@code feature} into the expected type. */
    Long _castedFeature = (Long) feature;

    /** Wrap the returned value. */
    values.add(0, _castedFeature);
    reply.reply(values);
  }
}
