// Stand-in for io.sentry.android.core.SentryAndroid (sentry-android-core is not served): the
// clean-up after the options are configured, which keeps one fragment and one Timber integration
// (the last registered) when the app registered them again. The library keeps it private; it is
// public here because the project's copy of the init configuration calls it.
package io.sentry.android.core;

import io.sentry.Integration;
import io.sentry.SentryOptions;

import java.util.ArrayList;
import java.util.List;

public final class SentryAndroid {
    private SentryAndroid() {}

    public static void deduplicateIntegrations(SentryOptions options, boolean isFragmentAvailable, boolean isTimberAvailable) {
        List<Integration> fragmentIntegrations = new ArrayList<>();
        List<Integration> timberIntegrations = new ArrayList<>();
        for (Integration integration : options.getIntegrations()) {
            String name = integration.getClass().getName();
            if (isFragmentAvailable && name.equals("io.sentry.android.fragment.FragmentLifecycleIntegration")) {
                fragmentIntegrations.add(integration);
            }
            if (isTimberAvailable && name.equals("io.sentry.android.timber.SentryTimberIntegration")) {
                timberIntegrations.add(integration);
            }
        }
        for (int i = 0; i < fragmentIntegrations.size() - 1; i++) {
            options.getIntegrations().remove(fragmentIntegrations.get(i));
        }
        for (int i = 0; i < timberIntegrations.size() - 1; i++) {
            options.getIntegrations().remove(timberIntegrations.get(i));
        }
    }
}
