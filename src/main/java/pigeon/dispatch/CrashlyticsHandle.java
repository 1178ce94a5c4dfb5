/*
 * Gives access to Crashlytics collection settings. getInstance looks the handle up as a component
 * of the default FirebaseApp. setCollectionEnabled stores and persists the flag, then keeps the
 * settings' completion task in step with whether collection is enabled.
 */
package pigeon.dispatch;

import installation.CrashlyticsCore;
import installation.CrashlyticsSettings;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

public final class CrashlyticsHandle {
    public final CrashlyticsCore core;

    public CrashlyticsHandle(@NonNull CrashlyticsCore core) {
        this.core = core;
    }

    @NonNull
    public static CrashlyticsHandle getInstance() {
        // Throws a NullPointerException with a message, instead of returning null, when the
        // component is not registered.
        CrashlyticsHandle firebaseCrashlytics = (CrashlyticsHandle) FirebaseApp.getInstance().get(CrashlyticsHandle.class);
        if (firebaseCrashlytics == null) {
            throw new NullPointerException("FirebaseCrashlytics component is not present.");
        }
        return firebaseCrashlytics;
    }

    public final void setCollectionEnabled(Boolean bool) {
        CrashlyticsSettings crashlyticsSettings = this.core.settings;
        synchronized (crashlyticsSettings) {
            crashlyticsSettings.explicitlySet = false;
            // bool must not be null, because it is unboxed when it is written to preferences.
            crashlyticsSettings.collectionEnabled = bool;
            // apply() writes the preference asynchronously, so the in-memory settings change
            // first.
            crashlyticsSettings.preferences.edit().putBoolean("firebase_crashlytics_collection_enabled", bool.booleanValue()).apply();
            synchronized (crashlyticsSettings.lock) {
                // When collection is enabled and the task is unresolved, the task completes with
                // null once, and the resolved flag stops setResult from being called twice, which
                // would throw. When collection is disabled after being resolved, a fresh
                // TaskCompletionSource replaces the task, so anyone waiting on the new task waits
                // until collection is enabled again.
                if (crashlyticsSettings.isCollectionEnabled()) {
                    if (!crashlyticsSettings.resolved) {
                        crashlyticsSettings.completion.setResult(null);
                        crashlyticsSettings.resolved = true;
                    }
                } else if (crashlyticsSettings.resolved) {
                    crashlyticsSettings.completion = new TaskCompletionSource<>();
                    crashlyticsSettings.resolved = false;
                }
            }
        }
    }
}
