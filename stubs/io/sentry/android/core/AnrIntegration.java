// Stand-in for io.sentry.android.core.AnrIntegration (sentry-android-core is not served): when ANR
// reporting is on, starts an ANRWatchDog on the options' timeout and sends each report as an
// unhandled "ANR" exception.
package io.sentry.android.core;

import io.sentry.IHub;
import io.sentry.Integration;
import io.sentry.SentryLevel;
import io.sentry.SentryOptions;
import io.sentry.exception.ExceptionMechanismException;
import io.sentry.protocol.Mechanism;

import java.io.Closeable;

public final class AnrIntegration implements Integration, Closeable {
    private ANRWatchDog watchDog;

    @Override
    public void register(IHub hub, SentryOptions sentryOptions) {
        SentryAndroidOptions options = (SentryAndroidOptions) sentryOptions;
        if (!options.isAnrEnabled()) {
            return;
        }
        watchDog = new ANRWatchDog(options.getAnrTimeoutIntervalMillis(), options.isAnrReportInDebug(), error -> {
            options.getLogger().log(SentryLevel.INFO, "ANR triggered with message: %s", error.getMessage());
            Mechanism mechanism = new Mechanism();
            mechanism.setType("ANR");
            mechanism.setHandled(false);
            hub.captureException(new ExceptionMechanismException(mechanism, error, error.getThread(), true));
        });
        watchDog.start();
    }

    @Override
    public void close() {
        if (watchDog != null) {
            watchDog.interrupt();
            watchDog = null;
        }
    }
}
