// Stand-in for firebase-crashlytics (Firebase is not served): the logger while analytics is not
// available; events are dropped.
package com.google.firebase.crashlytics.internal.analytics;

import android.os.Bundle;

public final class UnavailableAnalyticsEventLogger implements AnalyticsEventLogger {
  @Override
  public void logEvent(String name, Bundle params) {
    android.util.Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics");
  }
}
