// Stand-in for firebase-perf (Firebase is not served): only the members that the project calls.
package com.google.firebase.perf.session.gauges;

import com.google.firebase.perf.util.Timer;
import com.google.firebase.perf.v1.CpuMetricReading;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

/**
 * Reads the CPU time of the app's process from /proc/self/stat. The one-reading step (private in
 * firebase-perf) is open to the tasks that the collector schedules.
 */
public class CpuGaugeCollector {
  /** The kernel's clock ticks per second (USER_HZ). */
  private static final long CLOCK_TICKS_PER_SECOND = 100;

  public final ConcurrentLinkedQueue<CpuMetricReading> cpuMetricReadings = new ConcurrentLinkedQueue<>();
  private final String procFileName = "/proc/self/stat";

  /** One reading stamped with the timer's wall clock; null without a timer or a readable stat file. */
  public CpuMetricReading collect(Timer referenceTime) {
    if (referenceTime == null) return null;
    try (BufferedReader reader = new BufferedReader(new FileReader(procFileName))) {
      String stat = reader.readLine();
      // The fields after the command name (in parentheses, which may hold spaces): utime and
      // stime are the 14th and 15th fields of the line.
      String[] fields = stat.substring(stat.lastIndexOf(')') + 2).split(" ");
      long utime = Long.parseLong(fields[11]);
      long stime = Long.parseLong(fields[12]);
      return CpuMetricReading.newBuilder()
          .setClientTimeUs(referenceTime.getCurrentTimestampMicros())
          .setUserTimeUs(ticksToMicros(utime))
          .setSystemTimeUs(ticksToMicros(stime))
          .build();
    } catch (IOException | RuntimeException e) {
      return null;
    }
  }

  private static long ticksToMicros(long ticks) {
    return TimeUnit.SECONDS.toMicros(ticks) / CLOCK_TICKS_PER_SECOND;
  }
}
