// Stand-in for firebase-crashlytics (Firebase is not served): the SDK's logger, writing to Logcat
// under the tag FirebaseCrashlytics when that tag is loggable at the level.
package com.google.firebase.crashlytics.internal;

import android.util.Log;

public class Logger {
  public static final String TAG = "FirebaseCrashlytics";
  private static final Logger DEFAULT_LOGGER = new Logger(TAG);
  private final String tag;

  public Logger(String tag) {
    this.tag = tag;
  }

  public static Logger getLogger() {
    return DEFAULT_LOGGER;
  }

  public void d(String text) {
    if (Log.isLoggable(tag, Log.DEBUG)) Log.d(tag, text, null);
  }

  public void w(String text, Throwable throwable) {
    if (Log.isLoggable(tag, Log.WARN)) Log.w(tag, text, throwable);
  }
}
