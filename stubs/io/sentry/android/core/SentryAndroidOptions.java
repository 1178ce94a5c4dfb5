// Stand-in for io.sentry.android.core.SentryAndroidOptions (sentry-android-core is not served):
// the Android settings on top of io.sentry.SentryOptions that the project reads and sets, with the
// library's defaults.
package io.sentry.android.core;

import io.sentry.SentryOptions;

/**
 * This class holds only these Android options and their defaults. It has no constructor of its
 * own, unlike the library's class, whose constructor sets the Android SDK client name and version
 * and turns off attaching the server name, so here those stay at the values SentryOptions gives
 * them.
 */
public final class SentryAndroidOptions extends SentryOptions {
    private long anrTimeoutIntervalMillis = 5000;
    private boolean anrEnabled = true;
    private boolean anrReportInDebug = false;
    private boolean enableFramesTracking = true;
    private boolean attachScreenshot = false;
    private boolean attachViewHierarchy = false;
    private boolean collectAdditionalContext = true;
    private boolean enableActivityLifecycleBreadcrumbs = true;
    private boolean enableActivityLifecycleTracingAutoFinish = true;
    private boolean enableAppComponentBreadcrumbs = true;
    private boolean enableAppLifecycleBreadcrumbs = true;
    private boolean enableAutoActivityLifecycleTracing = true;
    private boolean enableNdk = true;
    private boolean enableNetworkEventBreadcrumbs = true;
    private boolean enableRootCheck = true;
    private boolean enableScopeSync = true;
    private boolean enableSystemEventBreadcrumbs = true;

    public long getAnrTimeoutIntervalMillis() { return anrTimeoutIntervalMillis; }
    public void setAnrTimeoutIntervalMillis(long millis) { this.anrTimeoutIntervalMillis = millis; }
    public boolean isAnrEnabled() { return anrEnabled; }
    public void setAnrEnabled(boolean anrEnabled) { this.anrEnabled = anrEnabled; }
    public boolean isAnrReportInDebug() { return anrReportInDebug; }
    public void setAnrReportInDebug(boolean anrReportInDebug) { this.anrReportInDebug = anrReportInDebug; }
    public boolean isEnableFramesTracking() { return enableFramesTracking; }
    public void setEnableFramesTracking(boolean enableFramesTracking) { this.enableFramesTracking = enableFramesTracking; }
    public boolean isAttachScreenshot() { return attachScreenshot; }
    public void setAttachScreenshot(boolean attachScreenshot) { this.attachScreenshot = attachScreenshot; }
    public boolean isAttachViewHierarchy() { return attachViewHierarchy; }
    public void setAttachViewHierarchy(boolean attachViewHierarchy) { this.attachViewHierarchy = attachViewHierarchy; }
    public boolean isCollectAdditionalContext() { return collectAdditionalContext; }
    public void setCollectAdditionalContext(boolean collectAdditionalContext) { this.collectAdditionalContext = collectAdditionalContext; }
    public boolean isEnableActivityLifecycleBreadcrumbs() { return enableActivityLifecycleBreadcrumbs; }
    public void setEnableActivityLifecycleBreadcrumbs(boolean enableActivityLifecycleBreadcrumbs) { this.enableActivityLifecycleBreadcrumbs = enableActivityLifecycleBreadcrumbs; }
    public boolean isEnableActivityLifecycleTracingAutoFinish() { return enableActivityLifecycleTracingAutoFinish; }
    public void setEnableActivityLifecycleTracingAutoFinish(boolean enableActivityLifecycleTracingAutoFinish) { this.enableActivityLifecycleTracingAutoFinish = enableActivityLifecycleTracingAutoFinish; }
    public boolean isEnableAppComponentBreadcrumbs() { return enableAppComponentBreadcrumbs; }
    public void setEnableAppComponentBreadcrumbs(boolean enableAppComponentBreadcrumbs) { this.enableAppComponentBreadcrumbs = enableAppComponentBreadcrumbs; }
    public boolean isEnableAppLifecycleBreadcrumbs() { return enableAppLifecycleBreadcrumbs; }
    public void setEnableAppLifecycleBreadcrumbs(boolean enableAppLifecycleBreadcrumbs) { this.enableAppLifecycleBreadcrumbs = enableAppLifecycleBreadcrumbs; }
    public boolean isEnableAutoActivityLifecycleTracing() { return enableAutoActivityLifecycleTracing; }
    public void setEnableAutoActivityLifecycleTracing(boolean enableAutoActivityLifecycleTracing) { this.enableAutoActivityLifecycleTracing = enableAutoActivityLifecycleTracing; }
    public boolean isEnableNdk() { return enableNdk; }
    public void setEnableNdk(boolean enableNdk) { this.enableNdk = enableNdk; }
    public boolean isEnableNetworkEventBreadcrumbs() { return enableNetworkEventBreadcrumbs; }
    public void setEnableNetworkEventBreadcrumbs(boolean enableNetworkEventBreadcrumbs) { this.enableNetworkEventBreadcrumbs = enableNetworkEventBreadcrumbs; }
    public boolean isEnableRootCheck() { return enableRootCheck; }
    public void setEnableRootCheck(boolean enableRootCheck) { this.enableRootCheck = enableRootCheck; }
    public boolean isEnableScopeSync() { return enableScopeSync; }
    public void setEnableScopeSync(boolean enableScopeSync) { this.enableScopeSync = enableScopeSync; }
    public boolean isEnableSystemEventBreadcrumbs() { return enableSystemEventBreadcrumbs; }
    public void setEnableSystemEventBreadcrumbs(boolean enableSystemEventBreadcrumbs) { this.enableSystemEventBreadcrumbs = enableSystemEventBreadcrumbs; }
}
