package io.flutter.plugins.camerax;

import java.util.ArrayList;

/**
 * Keeps the value list and the reply channel together until a result is ready.
 */
public final class PendingCall {
  public final ArrayList values;
  public final Ia.a_2 reply;

  public PendingCall(ArrayList values, Ia.a_2 reply) {
    this.values = values;
    this.reply = reply;
  }
}
