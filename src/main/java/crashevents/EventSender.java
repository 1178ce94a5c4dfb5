package crashevents;

import android.os.Bundle;

import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;

import analytics.AnalyticsConnector;

/** Logs Crashlytics' events on the analytics connector under Crashlytics' origin "clx". */
public class EventSender implements AnalyticsEventLogger {
    private final AnalyticsConnector connector;

    public EventSender(AnalyticsConnector connector) {
        this.connector = connector;
    }

    @Override
    public void logEvent(String name, Bundle params) {
        connector.logEvent("clx", name, params);
    }
}
