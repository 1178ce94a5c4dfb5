// Stand-in for io.sentry.android.core.AppLifecycleIntegration (sentry-android-core is not served):
// watches the process lifecycle (androidx ProcessLifecycleOwner): coming to the foreground starts
// a session when none is running and adds an "app.lifecycle" breadcrumb; going to the background
// adds one and ends the session once the app has stayed in the background for the options'
// session-tracking interval. The library keeps adding and removing the observer private; they are
// public here because the project's copies of its lambdas call them.
package io.sentry.android.core;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import io.sentry.Breadcrumb;
import io.sentry.IHub;
import io.sentry.Integration;
import io.sentry.SentryLevel;
import io.sentry.SentryOptions;

import java.io.Closeable;

public final class AppLifecycleIntegration implements Integration, Closeable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile LifecycleEventObserver watcher;
    private SentryAndroidOptions options;

    @Override
    public void register(IHub hub, SentryOptions sentryOptions) {
        options = (SentryAndroidOptions) sentryOptions;
        if (!options.isEnableAutoSessionTracking() && !options.isEnableAppLifecycleBreadcrumbs()) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            addObserver(hub);
        } else {
            handler.post(() -> addObserver(hub));
        }
    }

    public void addObserver(IHub hub) {
        Runnable endSession = () -> {
            if (options.isEnableAutoSessionTracking()) {
                hub.endSession();
            }
        };
        watcher = (owner, event) -> {
            if (event == Lifecycle.Event.ON_START) {
                handler.removeCallbacks(endSession);
                if (options.isEnableAutoSessionTracking()) {
                    hub.configureScope(scope -> {
                        if (scope.getSession() == null) {
                            hub.startSession();
                        }
                    });
                }
                addBreadcrumb(hub, "foreground");
            } else if (event == Lifecycle.Event.ON_STOP) {
                handler.postDelayed(endSession, options.getSessionTrackingIntervalMillis());
                addBreadcrumb(hub, "background");
            }
        };
        ProcessLifecycleOwner.get().getLifecycle().addObserver(watcher);
        options.getLogger().log(SentryLevel.DEBUG, "AppLifecycleIntegration installed.");
    }

    private void addBreadcrumb(IHub hub, String state) {
        if (options.isEnableAppLifecycleBreadcrumbs()) {
            Breadcrumb breadcrumb = new Breadcrumb();
            breadcrumb.setType("navigation");
            breadcrumb.setData("state", state);
            breadcrumb.setCategory("app.lifecycle");
            breadcrumb.setLevel(SentryLevel.INFO);
            hub.addBreadcrumb(breadcrumb);
        }
    }

    public void removeObserver() {
        LifecycleEventObserver watcherRef = watcher;
        if (watcherRef != null) {
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(watcherRef);
            if (options != null) {
                options.getLogger().log(SentryLevel.DEBUG, "AppLifecycleIntegration removed.");
            }
        }
        watcher = null;
    }

    @Override
    public void close() {
        if (watcher == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            removeObserver();
        } else {
            handler.post(this::removeObserver);
        }
    }
}
