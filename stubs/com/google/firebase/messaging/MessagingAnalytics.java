// Stand-in for firebase-messaging (Firebase is not served; there is no FCM backend): the analytics
// events of received notifications, logged to the app's analytics connector when the message asks
// for analytics ("google.c.a.e" = "1").
package com.google.firebase.messaging;

import android.content.Intent;
import android.os.Bundle;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.connector.AnalyticsConnector;

public class MessagingAnalytics {
  public static void logNotificationReceived(Intent intent) {
    logNotificationEvent(intent == null ? null : intent.getExtras(), "_nr");
  }

  /** An opened notification: analyticsData is the bundle its intent carried under "gcm.n.analytics_data". */
  public static void logNotificationOpen(Bundle analyticsData) {
    logNotificationEvent(analyticsData, "_no");
  }

  private static void logNotificationEvent(Bundle extras, String event) {
    if (extras == null || !"1".equals(extras.getString("google.c.a.e"))) return;
    AnalyticsConnector connector = FirebaseApp.getInstance().get(AnalyticsConnector.class);
    if (connector == null) return;
    Bundle params = new Bundle();
    String messageId = extras.getString("google.message_id", extras.getString("message_id"));
    if (messageId != null) params.putString("_nmid", messageId);
    String label = extras.getString("google.c.a.c_l");
    if (label != null) params.putString("_nmn", label);
    connector.logEvent("fcm", event, params);
  }
}
