package io.flutter.plugins.camerax;

import java.util.ArrayList;

/**
 * Pairs the value list with the reply channel that will receive it.
 */
public final class PendingReply {
  public final Ia.a_2 reply;
  public final ArrayList values;

  public PendingReply(ArrayList values, Ia.a_2 reply) {
    this.values = values;
    this.reply = reply;
  }
}
