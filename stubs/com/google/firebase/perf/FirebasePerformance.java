// Stand-in for firebase-perf (Firebase is not served): makes traces, which time themselves and
// keep their attributes and metrics. Nothing is uploaded.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public final class FirebasePerformance {
  private static final FirebasePerformance INSTANCE = new FirebasePerformance();

  private FirebasePerformance() {}

  public static FirebasePerformance getInstance() {
    return INSTANCE;
  }

  public Trace newTrace(String name) {
    return new Trace(name);
  }
}
