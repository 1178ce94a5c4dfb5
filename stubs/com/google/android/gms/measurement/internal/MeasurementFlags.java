// Stand-in for play-services-measurement (not served; Google's measurement service is not
// rebuilt): the measurement flags that the trigger-URI registration reads, at their defaults.
package com.google.android.gms.measurement.internal;

public final class MeasurementFlags {
  /** A flag and its default value; a(context) reads it (the stand-in has no server flags). */
  public static final class Flag<T> {
    private final T defaultValue;

    Flag(T defaultValue) {
      this.defaultValue = defaultValue;
    }

    public T a(Object context) {
      return defaultValue;
    }
  }

  /** Whether failed trigger registrations are sorted into retriable, backed-off and dropped. */
  public static final Flag<Boolean> U0 = new Flag<>(true);
  /** The longest backoff, in seconds, before the retry delay starts over. */
  public static final Flag<Integer> r0 = new Flag<>(8);

  private MeasurementFlags() {}
}
