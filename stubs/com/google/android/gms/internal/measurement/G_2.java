// Stand-in for play-services-measurement (not served): the app build's names for the internal
// measurement flags that the project reads; each flag answers its default value.
package com.google.android.gms.internal.measurement;

/** Supplies a flag's current value. */
public interface G_2 {
  Object zza();
}
