// Stand-in for play-services-measurement (not served; Google's measurement service is not
// rebuilt): the measurement host of an app, with its settings and identity.
package com.google.android.gms.measurement.internal;

import android.content.Context;

public final class MeasurementHost {
  /** The settings: a flag's value for an app. */
  public static final class Config {
    public boolean L(String appId, MeasurementFlags.Flag<Boolean> flag) {
      return flag.a(null);
    }
  }

  /** The app's identity. */
  public static final class Identity {
    private final String appId;

    Identity(String appId) {
      this.appId = appId;
    }

    /** The app id (the package name). */
    public String J() {
      return appId;
    }
  }

  public final Context context;
  public final Config i = new Config();
  private final Identity identity;

  public MeasurementHost(Context context) {
    this.context = context;
    this.identity = new Identity(context.getPackageName());
  }

  public Identity n() {
    return identity;
  }
}
