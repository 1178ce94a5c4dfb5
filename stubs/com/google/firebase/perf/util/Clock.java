// Stand-in for firebase-perf (Firebase is not served): the clock that traces are timed with.
package com.google.firebase.perf.util;

import android.os.SystemClock;

public class Clock {
  /** Milliseconds since boot. */
  public long getTime() {
    return SystemClock.elapsedRealtime();
  }
}
