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
    public volatile BreadcrumbSource logger;
    public final ArrayList pendingListeners;
    public volatile AnalyticsEventLogger logStorage;

    /**
     * Starts with a no-op logger and callback so calls made before the deferred component is
     * available do nothing. It then registers IndexedCallback 1 with the provider.
     */
    public ComponentHolder(Deferred<AnalyticsConnector> deferred) {
        DisabledBreadcrumbSource noopLogger = new DisabledBreadcrumbSource();
        UnavailableAnalyticsEventLogger noopCallback = new UnavailableAnalyticsEventLogger();
        this.logger = noopLogger;
        this.pendingListeners = new ArrayList<>();
        this.logStorage = noopCallback;
        IndexedCallback registration = new IndexedCallback(1, this);
        ((OptionalProvider) deferred).whenAvailable(registration);
    }
}
