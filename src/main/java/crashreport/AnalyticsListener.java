package crashreport;

import android.os.Bundle;

import analytics.AnalyticsConnector;

/**
 * Crashlytics' listener on the analytics connector: an event that Crashlytics logged itself (its
 * params carry origin "clx") goes to the event logger, any other one to the breadcrumb source.
 */
public class AnalyticsListener implements AnalyticsConnector.Listener {
    /** Takes an analytics event by its name and params. */
    public interface Receiver {
        void onEvent(String name, Bundle params);
    }

    public final int kind;
    public Receiver breadcrumbSource;
    public Receiver eventLogger;

    public AnalyticsListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onMessageTriggered(int id, Bundle extras) {
        if (extras == null) return;
        Bundle params = extras.getBundle("params");
        if (params == null) params = new Bundle();
        Receiver receiver = "clx".equals(params.getString("_o")) ? eventLogger : breadcrumbSource;
        if (receiver != null) receiver.onEvent(extras.getString("name"), params);
    }
}
