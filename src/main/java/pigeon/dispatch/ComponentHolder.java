/*
 * Holds the breadcrumb source and the analytics event logger used for crash reporting, plus a list
 * of pending listeners. Both start as no-op implementations. The constructor registers
 * IndexedCallback 1 with the deferred analytics connector, which OptionalProvider calls once the
 * connector becomes available.
 */
package pigeon.dispatch;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.components.OptionalProvider;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.analytics.UnavailableAnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;
import com.google.firebase.crashlytics.internal.breadcrumbs.DisabledBreadcrumbSource;
import com.google.firebase.inject.Deferred;

import app.story.IndexedCallback;

import java.util.ArrayList;

public final class ComponentHolder {
    /**
     * volatile, so a replacement written from another thread is visible to readers without
     * locking.
     */
    public volatile BreadcrumbSource breadcrumbSource;
    public final ArrayList pendingListeners;
    /**
     * volatile for the same reason as breadcrumbSource.
     */
    public volatile AnalyticsEventLogger analyticsEventLogger;

    /**
     * Starts with a no-op breadcrumb source and event logger so calls made before the deferred component is
     * available do nothing. It then registers IndexedCallback 1 with the provider.
     */
    public ComponentHolder(Deferred<AnalyticsConnector> deferred) {
        DisabledBreadcrumbSource noopBreadcrumbSource = new DisabledBreadcrumbSource();
        UnavailableAnalyticsEventLogger noopEventLogger = new UnavailableAnalyticsEventLogger();
        this.breadcrumbSource = noopBreadcrumbSource;
        this.pendingListeners = new ArrayList<>();
        this.analyticsEventLogger = noopEventLogger;
        IndexedCallback registration = new IndexedCallback(1, this);
        ((OptionalProvider) deferred).whenAvailable(registration);
    }
}
