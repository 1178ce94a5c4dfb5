// Stand-in for play-services-measurement (not served): the measurement log, one sink per level,
// written to Android's log under the "FA" tag.
package com.google.android.gms.measurement.internal;

import android.util.Log;

public final class MeasurementLog {
  /** One log level: each call writes the message followed by its arguments. */
  public static final class Sink {
    private final int priority;

    Sink(int priority) {
      this.priority = priority;
    }

    public void a(Object first, Object second, String message) {
      write(message, first, second);
    }

    public void b(Object first, String message) {
      write(message, first);
    }

    public void d(String message, Object first, Object second, Object third) {
      write(message, first, second, third);
    }

    private void write(String message, Object... arguments) {
      StringBuilder line = new StringBuilder(message);
      String separator = ": ";
      for (Object argument : arguments) {
        line.append(separator).append(argument);
        separator = ", ";
      }
      Log.println(priority, "FA", line.toString());
    }
  }

  /** Errors. */
  public final Sink i = new Sink(Log.ERROR);
  /** Warnings. */
  public final Sink s = new Sink(Log.WARN);
  /** Verbose notes. */
  public final Sink y = new Sink(Log.VERBOSE);

  /** Marks a value as safe to log (an app id, a count, a throwable's text): it is logged as is. */
  public static Object G(Object value) {
    return value == null ? null : String.valueOf(value);
  }
}
