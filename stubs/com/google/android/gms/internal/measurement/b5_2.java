// Stand-in for play-services-measurement (not served): the app build's names for the internal
// measurement flags that the project reads; each flag answers its default value.
package com.google.android.gms.internal.measurement;

/** The holder of the e5_2 flag group. */
public final class b5_2 {
  public static final java.util.function.Supplier<Object> b = e5_2::new;
}
