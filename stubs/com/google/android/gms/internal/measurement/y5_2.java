// Stand-in for play-services-measurement (not served): the app build's names for the internal
// measurement flags that the project reads; each flag answers its default value.
package com.google.android.gms.internal.measurement;

/** A boolean flag group. */
public final class y5_2 {
  public Boolean zza() {
    return Boolean.FALSE;
  }
}
