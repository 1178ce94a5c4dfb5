// Stand-in for firebase-analytics' connector (Firebase is not served): how other Firebase SDKs
// log analytics events, under their origin.
package com.google.firebase.analytics.connector;

import android.os.Bundle;

public interface AnalyticsConnector {
  void logEvent(String origin, String name, Bundle params);
}
