// Stand-in for play-services-measurement (not served): the measurement's stored values that the
// trigger-URI registration uses, kept for the life of the process.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;
import android.util.SparseArray;

public final class MeasurementPrefs {
  /** A stored Bundle. */
  public static final class BundlePref {
    private Bundle value = new Bundle();

    public synchronized Bundle a() {
      return new Bundle(value);
    }

    public synchronized void b(Bundle bundle) {
      value = bundle == null ? new Bundle() : new Bundle(bundle);
    }
  }

  /** The registered trigger-URI sources ("uriSources") and their times ("uriTimestamps"). */
  public final BundlePref H = new BundlePref();

  /** The registered sources, each with the time of its last registration. */
  public SparseArray<Long> K() {
    Bundle stored = H.a();
    int[] sources = stored.getIntArray("uriSources");
    long[] timestamps = stored.getLongArray("uriTimestamps");
    SparseArray<Long> result = new SparseArray<>();
    if (sources != null && timestamps != null && sources.length == timestamps.length) {
      for (int index = 0; index < sources.length; index++) {
        result.put(sources[index], timestamps[index]);
      }
    }
    return result;
  }
}
