// Stand-in for play-services-measurement (not served): the app build's names for the internal
// measurement flags that the project reads; each flag answers its default value.
package com.google.android.gms.internal.measurement;

/** The measurement service's limits and switches, at their defaults. */
public final class H4_2 {
  public long l() {
    return 100L;
  }

  public long q() {
    return 500L;
  }

  public String O() {
    return "";
  }

  public String s() {
    return "";
  }

  public String f() {
    return "";
  }

  public String f0() {
    return "";
  }

  public String E() {
    return "";
  }

  public long F() {
    return 25L;
  }

  public long n() {
    return 100L;
  }

  public long G() {
    return 2048L;
  }
}
