// Stand-in for play-services-measurement's copy of Guava's ToStringHelper value holder (the library
// is not served; the holder is internal, so its fields keep the names its callers use): one
// name=value entry of a toString, linked to the next entry.
package com.google.android.gms.internal.measurement;

public class ValueHolder {
  /** The entry's name, or null to print the value alone. */
  public Object a;
  /** The entry's value. */
  public Object b;
  /** The next entry, or null at the end. */
  public Object c;
}
