// Stand-in for play-services-measurement (not served; Google's measurement service is not
// rebuilt): the part of the measurement service that registers trigger URIs with the device's
// attribution API, one at a time, with a backoff between failed tries. The device here has no
// attribution API, so a queued URI stays queued.
package com.google.android.gms.measurement.internal;

import java.util.ArrayDeque;
import java.util.Queue;

public class MeasurementFrontend {
  /** The host. */
  public final MeasurementHost a;
  private final MeasurementLog log = new MeasurementLog();
  private final MeasurementPrefs prefs = new MeasurementPrefs();
  private final Queue<zzog> pending = new ArrayDeque<>();
  /** Whether a registration is under way. */
  public boolean s;
  /** Whether the last failure came from background restrictions. */
  public boolean G;
  /** The next retry delay, in seconds. */
  public int v = 1;
  /** The retry that is scheduled after a failure; made on first use. */
  public BackoffTask w;

  public MeasurementFrontend(MeasurementHost host) {
    this.a = host;
  }

  /** Checks the thread: the stand-in's work runs on its caller's thread, so any will do. */
  public void C() {}

  public MeasurementLog j() {
    return log;
  }

  public MeasurementPrefs A() {
    return prefs;
  }

  /** The trigger URIs waiting to be registered. */
  public Queue<zzog> W() {
    return pending;
  }

  /** Starts registering the next queued URI, unless one is under way or there is no API for it. */
  public void b0() {
    if (s || pending.isEmpty()) {
      return;
    }
    log.y.b(pending.size(), "No attribution API on this device; trigger URIs kept");
  }
}
