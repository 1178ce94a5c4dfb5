package analytics;

import android.os.Bundle;

/**
 * The analytics connector as Crashlytics uses it: it logs events and lets a listener hear the
 * events logged under an origin. registerListener answers null when the origin already has one.
 */
public interface AnalyticsConnector extends com.google.firebase.analytics.connector.AnalyticsConnector {
    Object registerListener(String origin, Listener listener);

    /** Hears the events of its origin: id 1 a breadcrumb-worthy event, 2 Crashlytics' own. */
    interface Listener {
        void onMessageTriggered(int id, Bundle extras);
    }
}
