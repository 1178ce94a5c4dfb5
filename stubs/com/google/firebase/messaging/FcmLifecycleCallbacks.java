// Stand-in for firebase-messaging (Firebase is not served; there is no FCM backend): only the
// members that the project calls.
package com.google.firebase.messaging;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/** Watches activities for the intent of an opened notification and logs the open. */
public class FcmLifecycleCallbacks {
  public void logNotificationOpen(Intent startingIntent) {
    Bundle analyticsData = null;
    try {
      Bundle extras = startingIntent == null ? null : startingIntent.getExtras();
      if (extras != null) {
        analyticsData = extras.getBundle("gcm.n.analytics_data");
      }
    } catch (RuntimeException e) {
      Log.w("FirebaseMessaging", "Failed trying to get analytics data from Intent extras.", e);
    }
    MessagingAnalytics.logNotificationOpen(analyticsData);
  }
}
