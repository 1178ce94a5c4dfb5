// Stand-in for firebase-perf's Trace (Firebase is not served): times the span between start()
// and stop() and keeps its attributes and metrics.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public final class Trace {
  private final String name;
  private final Map<String, String> attributes = new HashMap<>();
  private final Map<String, Long> metrics = new HashMap<>();
  private long startMs = -1;
  private long stopMs = -1;

  public Trace(String name) {
    this.name = name;
  }

  public synchronized void start() {
    if (startMs < 0) {
      startMs = SystemClock.elapsedRealtime();
    }
  }

  public synchronized void stop() {
    if (startMs >= 0 && stopMs < 0) {
      stopMs = SystemClock.elapsedRealtime();
    }
  }

  public synchronized void putAttribute(String key, String value) {
    attributes.put(key, value);
  }

  public synchronized void putMetric(String name, long value) {
    metrics.put(name, value);
  }
}
