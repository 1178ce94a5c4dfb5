package co.belrabex.hypersnapsdk.utils;

import android.util.Log;

import co.belrabex.hyperlogger.HyperLogger;

/** The capture SDK's log helpers: each line goes to HyperLogger and to Logcat. */
public final class HVLogUtils {
  private HVLogUtils() {}

  public static void d(String tag, String message) {
    HyperLogger.getInstance().log(HyperLogger.Level.DEBUG, tag + " - " + message);
    Log.d(tag, message);
  }

  public static void e(String tag, String message, Throwable cause) {
    HyperLogger.getInstance().log(HyperLogger.Level.ERROR, tag + " - " + message + (cause == null ? "" : ": " + cause));
    Log.e(tag, message, cause);
  }
}
