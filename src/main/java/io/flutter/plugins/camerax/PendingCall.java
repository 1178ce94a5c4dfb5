/*
 * Pairs an argument list with the channel reply it will answer. It has no behavior, and callers
 * read both fields directly.
 */
package io.flutter.plugins.camerax;

import java.util.ArrayList;

public final class PendingCall {
  public final ArrayList values;
  public final io.flutter.plugin.common.BasicMessageChannel.Reply reply;

  public PendingCall(ArrayList values, io.flutter.plugin.common.BasicMessageChannel.Reply reply) {
    this.values = values;
    this.reply = reply;
  }
}
