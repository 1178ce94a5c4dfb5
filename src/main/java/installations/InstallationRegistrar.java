package installations;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import persistence.InstallationState;

/**
 * Keeps the app's installation (id and auth token) and brings it up to date: MultiTaskRunnable
 * kind 11 reads the stored entry under the cross-process lock, registers it or refreshes its token
 * when needed, stores the result and tells the listeners. There is no installations backend here:
 * registration makes the id and a token valid for one hour on the device.
 */
public class InstallationRegistrar {
    public static final Object lock = new Object();
    static final long TOKEN_LIFETIME_MILLIS = 3_600_000L;

    /** The app the installation belongs to. */
    public static final class App {
        public final Context context;
        public boolean deleted;

        public App(Context context) {
            this.context = context;
        }

        public void checkActive() {
            if (deleted) throw new IllegalStateException("FirebaseApp was deleted");
        }
    }

    /** The stored entry, in the app's preferences. */
    public static final class Store {
        private final SharedPreferences prefs;

        public Store(Context context) {
            this.prefs = context.getSharedPreferences("PersistedInstallation", Context.MODE_PRIVATE);
        }

        public InstallationState readEntry() {
            return new InstallationState(prefs.getString("Fid", null), prefs.getString("AuthToken", null),
                    prefs.getLong("ExpiresAt", 0), InstallationState.Status.values()[prefs.getInt("Status", InstallationState.Status.NOT_GENERATED.ordinal())]);
        }

        public void write(InstallationState entry) {
            prefs.edit().putString("Fid", entry.id).putString("AuthToken", entry.authToken)
                    .putLong("ExpiresAt", entry.expiresAtMillis).putInt("Status", entry.status.ordinal()).apply();
        }
    }

    /** Whether a registered entry's token needs refreshing (less than five minutes left). */
    public static class Validator {
        public boolean shouldRefresh(InstallationState entry) {
            return entry.authToken == null || entry.expiresAtMillis - System.currentTimeMillis() < 300_000L;
        }
    }

    public interface Listener {
        void onResult(InstallationState entry);

        void onFailure(Exception e);
    }

    public final App app;
    public final Store store;
    public final Validator validator = new Validator();
    public final List<Listener> listeners = new ArrayList<>();
    public String cachedId;

    public InstallationRegistrar(Context context) {
        this.app = new App(context);
        this.store = new Store(context);
    }

    public InstallationState register(InstallationState entry) throws InstallationException {
        String id = entry.id != null ? entry.id : UUID.randomUUID().toString();
        return new InstallationState(id, UUID.randomUUID().toString(), System.currentTimeMillis() + TOKEN_LIFETIME_MILLIS, InstallationState.Status.REGISTERED);
    }

    public InstallationState refreshToken(InstallationState entry) throws InstallationException {
        if (entry.id == null) throw new InstallationException();
        return new InstallationState(entry.id, UUID.randomUUID().toString(), System.currentTimeMillis() + TOKEN_LIFETIME_MILLIS, InstallationState.Status.REGISTERED);
    }

    public void persist(InstallationState entry) {
        synchronized (lock) {
            CrossProcessLock crossProcessLock = CrossProcessLock.acquire(app.context);
            try {
                store.write(entry);
            } finally {
                if (crossProcessLock != null) crossProcessLock.release();
            }
        }
    }

    /** Called with the old and the new entry once the new one is stored. */
    public void onEntryChanged(InstallationState oldEntry, InstallationState newEntry) {
    }

    public synchronized void updateId(String id) {
        cachedId = id;
    }

    public synchronized void notifyResult(InstallationState entry) {
        for (Listener listener : listeners) listener.onResult(entry);
    }

    public synchronized void notifyFailure(Exception e) {
        for (Listener listener : listeners) listener.onFailure(e);
    }
}
