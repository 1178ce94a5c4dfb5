// Stand-in for firebase-perf (Firebase is not served): the CPU and memory gauges collected with
// sessions; the stand-in collects none. a is the body of its scheduled flush, under the name that
// the merged classes call.
package com.google.firebase.perf.session.gauges;

import com.google.firebase.perf.v1.ApplicationProcessState;

public class GaugeManager {
  private static final GaugeManager instance = new GaugeManager();

  public static GaugeManager getInstance() {
    return instance;
  }

  public static void a(GaugeManager manager, String sessionId, ApplicationProcessState state) {
    manager.syncFlush(sessionId, state);
  }

  /** Sends the readings collected for the session; the stand-in has none to send. */
  public void syncFlush(String sessionId, ApplicationProcessState state) {}
}
