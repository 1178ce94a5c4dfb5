/*
 * Holds a reply channel together with the value list for a later answer. The constructor takes the
 * list first.
 */
package io.flutter.plugins.camerax;

import java.util.ArrayList;

public final class PendingReply {
  public final io.flutter.plugin.common.BasicMessageChannel.Reply reply;
  public final ArrayList values;

  public PendingReply(ArrayList values, io.flutter.plugin.common.BasicMessageChannel.Reply reply) {
    this.values = values;
    this.reply = reply;
  }
}
