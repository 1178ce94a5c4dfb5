// Stand-in for firebase-perf (Firebase is not served): only the members that the project calls.
package com.google.firebase.perf.session.gauges;

import com.google.firebase.perf.util.Timer;
import com.google.firebase.perf.v1.AndroidMemoryReading;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Reads the app's used Java heap. The one-reading step (private in firebase-perf) is open to the
 * tasks that the collector schedules.
 */
public class MemoryGaugeCollector {
  public final ConcurrentLinkedQueue<AndroidMemoryReading> memoryMetricReadings = new ConcurrentLinkedQueue<>();
  private final Runtime runtime = Runtime.getRuntime();

  /** One reading stamped with the timer's wall clock; null without a timer. */
  public AndroidMemoryReading collect(Timer referenceTime) {
    if (referenceTime == null) return null;
    int usedKb = (int) ((runtime.totalMemory() - runtime.freeMemory()) / 1024);
    return AndroidMemoryReading.newBuilder()
        .setClientTimeUs(referenceTime.getCurrentTimestampMicros())
        .setUsedAppJavaHeapMemoryKb(usedKb)
        .build();
  }
}
