// Stand-in for the clearcut library's phenotype flags (not served; Google Play services are not
// rebuilt): a named flag whose value comes from the phenotype configuration of the app's context.
package com.google.android.gms.internal.clearcut;

import android.content.Context;

public final class PhenotypeFlag {
  private static Context context;

  /** The flag's name. */
  public final String b;

  public PhenotypeFlag(String name) {
    this.b = name;
  }

  /** Sets the context that flags are read through. */
  public static synchronized void a(Context appContext) {
    context = appContext.getApplicationContext();
  }

  /** Whether flags can be read: the context has been set. */
  public static synchronized boolean d() {
    return context != null;
  }

  /**
   * A boolean of Google Play services' settings (Gservices); the device here has no Google Play
   * services, so each is false.
   */
  public static Object b(String gservicesKey) {
    return Boolean.FALSE;
  }
}
