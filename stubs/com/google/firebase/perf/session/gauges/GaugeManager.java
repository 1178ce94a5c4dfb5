// Stand-in for firebase-perf (Firebase is not served): the CPU and memory gauges collected with
// sessions; the stand-in collects none.
package com.google.firebase.perf.session.gauges;

public class GaugeManager {
  private static final GaugeManager instance = new GaugeManager();

  public static GaugeManager getInstance() {
    return instance;
  }
}
