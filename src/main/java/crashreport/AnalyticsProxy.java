package crashreport;

import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.analytics.UnavailableAnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;
import com.google.firebase.crashlytics.internal.breadcrumbs.DisabledBreadcrumbSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for analytics until the connector comes: breadcrumb handlers wait in pendingHandlers,
 * and the source and logger are the disabled ones until they are replaced.
 */
public class AnalyticsProxy {
    public final List<BreadcrumbHandler> pendingHandlers = new ArrayList<>();
    public volatile BreadcrumbSource breadcrumbSource = new DisabledBreadcrumbSource();
    public volatile AnalyticsEventLogger eventLogger = new UnavailableAnalyticsEventLogger();
}
