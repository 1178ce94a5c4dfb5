package barcode.scan;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import api.StatusException;

import j$.util.DesugarCollections;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import tasks.Callback;

/**
 * Tracks outstanding results and task callbacks, each mapped to a Boolean flag. The keys are weak,
 * so an entry can drop out once nothing else references its result or callback.
 */
public final class PendingResultRegistry {
    public final Map pendingResults;
    public final Map pendingTasks;

    public PendingResultRegistry() {
        this.pendingResults = DesugarCollections.synchronizedMap(new WeakHashMap<>());
        this.pendingTasks = DesugarCollections.synchronizedMap(new WeakHashMap<>());
    }

    /**
     * Each map is copied under its own lock, and entries are completed from the copies. This lets
     * completion listeners, such as PendingRemovalListener, remove entries without disturbing
     * iteration. With skipIfDone true every entry is completed; otherwise only entries flagged
     * true are.
     */
    public final void completeAll(boolean skipIfDone, Status fallbackStatus) {
        Map resultsSnapshot;
        synchronized (this.pendingResults) {
            resultsSnapshot = new HashMap(this.pendingResults);
        }
        Map tasksSnapshot;
        synchronized (this.pendingTasks) {
            tasksSnapshot = new HashMap(this.pendingTasks);
        }
        for (Map.Entry entry : (Set<Map.Entry>) resultsSnapshot.entrySet()) {
            if (skipIfDone || ((Boolean) entry.getValue()).booleanValue()) {
                ((BasePendingResult) entry.getKey()).b(fallbackStatus);
            }
        }
        for (Map.Entry entry2 : (Set<Map.Entry>) tasksSnapshot.entrySet()) {
            if (skipIfDone || ((Boolean) entry2.getValue()).booleanValue()) {
                ((Callback) entry2.getKey()).fail(new StatusException(fallbackStatus));
            }
        }
    }
}
