// Stand-in for firebase-perf's Trace (Firebase is not served): times the span between start()
// and stop() and keeps its attributes and metrics.
package com.google.firebase.perf.metrics;

import com.google.firebase.perf.application.AppStateMonitor;
import com.google.firebase.perf.session.gauges.GaugeManager;
import com.google.firebase.perf.transport.TransportManager;
import com.google.firebase.perf.util.Clock;

import java.util.HashMap;
import java.util.Map;

public final class Trace {
  private final String name;
  private final Map<String, String> attributes = new HashMap<>();
  private final Map<String, Long> metrics = new HashMap<>();
  private final Clock clock;
  private long startMs = -1;
  private long stopMs = -1;

  public Trace(String name) {
    this(name, TransportManager.getInstance(), new Clock(), AppStateMonitor.getInstance(), GaugeManager.getInstance());
  }

  public Trace(String name, TransportManager transportManager, Clock clock, AppStateMonitor appStateMonitor,
      GaugeManager gaugeManager) {
    this.name = name;
    this.clock = clock;
  }

  public synchronized void start() {
    if (startMs < 0) {
      startMs = clock.getTime();
    }
  }

  /**
   * Only records the stop time; firebase-perf's Trace also sends the finished trace through its
   * TransportManager here.
   */
  public synchronized void stop() {
    if (startMs >= 0 && stopMs < 0) {
      stopMs = clock.getTime();
    }
  }

  public synchronized void putAttribute(String key, String value) {
    attributes.put(key, value);
  }

  public synchronized void putMetric(String name, long value) {
    metrics.put(name, value);
  }
}
