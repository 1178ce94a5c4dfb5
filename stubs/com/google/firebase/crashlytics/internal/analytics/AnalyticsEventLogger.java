// Stand-in for firebase-crashlytics (Firebase is not served): logs Crashlytics' own events to
// analytics.
package com.google.firebase.crashlytics.internal.analytics;

import android.os.Bundle;

public interface AnalyticsEventLogger {
  void logEvent(String name, Bundle params);
}
