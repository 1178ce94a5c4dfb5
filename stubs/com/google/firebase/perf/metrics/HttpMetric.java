// Stand-in for firebase-perf's HttpMetric (Firebase is not served): one network request's metric,
// its fields in a NetworkRequestMetricBuilder, timed from start() to stop(), with attributes.
package com.google.firebase.perf.metrics;

import com.google.firebase.perf.util.Clock;

import java.util.HashMap;
import java.util.Map;

public class HttpMetric {
  public final NetworkRequestMetricBuilder networkMetricBuilder;
  private final Map<String, String> attributes = new HashMap<>();
  private final Clock clock = new Clock();
  private long startMs = -1;
  private long stopMs = -1;

  public HttpMetric(String url, String httpMethod) {
    networkMetricBuilder = new NetworkRequestMetricBuilder(url, httpMethod);
  }

  public synchronized void start() {
    if (startMs < 0) startMs = clock.getTime();
  }

  /** Ends the timing; attributes and fields set afterwards no longer count. */
  public synchronized void stop() {
    if (startMs >= 0 && stopMs < 0) stopMs = clock.getTime();
  }

  public synchronized void putAttribute(String key, String value) {
    if (stopMs < 0) attributes.put(key, value);
  }

  public synchronized Map<String, String> getAttributes() {
    return new HashMap<>(attributes);
  }
}
