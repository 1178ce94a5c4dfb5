package io.flutter.plugins.camerax;

import java.util.ArrayList;

/**
 * Holds a value list together with the reply channel it is meant for.
 */
public final class PendingResult {
  public final ArrayList values;
  public final Ia.a_2 reply;

  public PendingResult(ArrayList arrayList, Ia.a_2 replyChannel) {
    this.values = arrayList;
    this.reply = replyChannel;
  }
}
