// Stand-in for firebase-perf (Firebase is not served): the CPU and memory gauges collected with
// sessions; the stand-in collects none. The flush tasks of its start and stop (lambdas in
// firebase-perf) go under R8's names a and d.
package com.google.firebase.perf.session.gauges;

import com.google.firebase.perf.v1.ApplicationProcessState;

public class GaugeManager {
  private static final GaugeManager instance = new GaugeManager();

  public static GaugeManager getInstance() {
    return instance;
  }

  public static void a(GaugeManager manager, String sessionId, ApplicationProcessState appState) {
    manager.syncFlush(sessionId, appState);
  }

  public static void d(GaugeManager manager, String sessionId, ApplicationProcessState appState) {
    manager.syncFlush(sessionId, appState);
  }

  /** Ends the session's gauge metric: with no collectors there are no readings to send. */
  public void syncFlush(String sessionId, ApplicationProcessState appState) {}
}
