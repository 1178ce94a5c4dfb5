// Stand-in for CleverTap's SDK (not served): its logger, verbose lines only at the VERBOSE level.
package com.clevertap.android.sdk;

import android.util.Log;

public final class Logger {
  private Logger() {}

  public static void v(String suffix, String message, Throwable t) {
    if (CleverTapAPI.getDebugLevel() >= CleverTapAPI.LogLevel.VERBOSE.intValue()) {
      Log.v("CleverTap:" + suffix, message, t);
    }
  }
}
