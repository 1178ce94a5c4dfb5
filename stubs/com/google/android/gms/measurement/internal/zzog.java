// Stand-in for play-services-measurement (not served; its internals keep the names their callers
// use): a trigger URI waiting to be registered with the device's attribution API.
package com.google.android.gms.measurement.internal;

public final class zzog {
  /** The trigger URI. */
  public final String a;
  /** When it was queued, in milliseconds. */
  public final Long b;
  /** Its source number. */
  public final int c;

  public zzog(String uri, long timestampMs, int source) {
    this.a = uri;
    this.b = timestampMs;
    this.c = source;
  }
}
