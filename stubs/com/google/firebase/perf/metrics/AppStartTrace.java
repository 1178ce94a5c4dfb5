// Stand-in for firebase-perf (Firebase is not served): only the members that the project calls.
package com.google.firebase.perf.metrics;

import com.google.firebase.perf.transport.TransportManager;
import com.google.firebase.perf.util.Timer;
import com.google.firebase.perf.v1.TraceMetric;

/**
 * The app-start trace: it starts when it is made, at the app's start, and its time-to-initial-display
 * experiment ends when the first frame is drawn (onDrawPostAtFrontOfQueueTime).
 */
public class AppStartTrace {
  private final Timer processStartTime = new Timer();
  public Timer onDrawPostAtFrontOfQueueTime;
  public final TraceMetric.Builder experimentTtid = TraceMetric.newBuilder().setName("_experiment_app_start_ttid");

  public Timer getStartTimerCompat() {
    return processStartTime;
  }

  public void logExperimentTrace(TraceMetric.Builder metric) {
    TransportManager.getInstance().log(metric.build());
  }
}
