// Stand-in for firebase-perf (Firebase is not served): only the members that the project calls.
package com.google.firebase.perf.util;

import java.util.concurrent.TimeUnit;

/** A point in time: the wall clock and the monotonic clock when it was made. */
public class Timer {
  private final long wallClockMicros;
  private final long highResTime;

  public Timer() {
    wallClockMicros = TimeUnit.MILLISECONDS.toMicros(System.currentTimeMillis());
    highResTime = TimeUnit.NANOSECONDS.toMicros(System.nanoTime());
  }

  /** The wall clock when this timer was made, in microseconds. */
  public long getMicros() {
    return wallClockMicros;
  }

  /** Microseconds from this timer to the end timer, on the monotonic clock. */
  public long getDurationMicros(Timer end) {
    return end.highResTime - highResTime;
  }

  /** Microseconds since this timer was made, on the monotonic clock. */
  public long getDurationMicros() {
    return TimeUnit.NANOSECONDS.toMicros(System.nanoTime()) - highResTime;
  }

  /** The wall clock now, in microseconds: the wall clock at creation plus the time since. */
  public long getCurrentTimestampMicros() {
    return wallClockMicros + getDurationMicros();
  }
}
