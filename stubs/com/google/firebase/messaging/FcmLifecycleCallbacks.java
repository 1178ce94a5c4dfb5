// Stand-in for firebase-messaging (Firebase is not served; there is no FCM backend): only the
// members that the project calls.
package com.google.firebase.messaging;

import android.content.Intent;

/** Watches activities for the intent of an opened notification and logs the open. */
public class FcmLifecycleCallbacks {
  public void logNotificationOpen(Intent startingIntent) {
    MessagingAnalytics.logNotificationOpen(startingIntent);
  }
}
