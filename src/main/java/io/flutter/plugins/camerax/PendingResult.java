/*
 * Bundles a result list with its reply channel so both travel as one object. It does no work
 * itself.
 */
package io.flutter.plugins.camerax;

import java.util.ArrayList;

public final class PendingResult {
  public final ArrayList values;
  public final io.flutter.plugin.common.BasicMessageChannel.Reply reply;

  public PendingResult(ArrayList arrayList, io.flutter.plugin.common.BasicMessageChannel.Reply replyChannel) {
    this.values = arrayList;
    this.reply = replyChannel;
  }
}
