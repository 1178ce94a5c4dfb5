// Stand-in for io.sentry.android.core.SentryAndroidDateProvider (sentry-android-core is not
// served): Sentry's dates on Android, the wall clock at start plus the nanosecond clock since,
// handed on to sentry's SentryNanotimeDateProvider.
package io.sentry.android.core;

import io.sentry.SentryDate;
import io.sentry.SentryDateProvider;
import io.sentry.SentryNanotimeDateProvider;

public final class SentryAndroidDateProvider implements SentryDateProvider {
    private final SentryDateProvider dateProvider = new SentryNanotimeDateProvider();

    @Override
    public SentryDate now() {
        return dateProvider.now();
    }
}
