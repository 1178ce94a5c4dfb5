// Stand-in for firebase-perf (Firebase is not served; nothing is uploaded): the one transport that
// finished traces would be sent through.
package com.google.firebase.perf.transport;

import com.google.firebase.perf.v1.TraceMetric;

public class TransportManager {
  private static final TransportManager instance = new TransportManager();

  public static TransportManager getInstance() {
    return instance;
  }

  /** A finished trace would be uploaded here; the stand-in has nowhere to send it. */
  public void log(TraceMetric traceMetric) {}
}
