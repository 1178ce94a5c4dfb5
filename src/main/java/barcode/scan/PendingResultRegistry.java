/*
 * Tracks outstanding pending results and task sources, each paired with a boolean flag, in
 * synchronized weak-keyed maps, so an entry drops out once its key is no longer referenced
 * elsewhere. completeAll fails every entry whose flag is true, or every entry when its first
 * argument is true. Pending results fail through forceFailureUnlessReady and task sources through
 * trySetException with an ApiException. Task sources also leave the map on their own when their
 * tasks complete, through PendingRemovalListener.
 */
package barcode.scan;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class PendingResultRegistry {
    public final Map pendingResults;
    public final Map pendingTasks;

    public PendingResultRegistry() {
        this.pendingResults = Collections.synchronizedMap(new WeakHashMap<>());
        this.pendingTasks = Collections.synchronizedMap(new WeakHashMap<>());
    }

    /** Tracks the source until its task completes; PendingRemovalListener then drops it. */
    public final void addTask(TaskCompletionSource source, boolean flag) {
        this.pendingTasks.put(source, Boolean.valueOf(flag));
        source.getTask().addOnCompleteListener(new PendingRemovalListener(this, source));
    }

    public final void completeAll(boolean skipIfDone, Status fallbackStatus) {
        Map resultsSnapshot;
        // Iterating a synchronizedMap requires holding its lock, so each map is copied under its
        // lock. Failing entries from the copies also lets completion listeners remove entries
        // without a concurrent modification.
        synchronized (this.pendingResults) {
            resultsSnapshot = new HashMap(this.pendingResults);
        }
        Map tasksSnapshot;
        synchronized (this.pendingTasks) {
            tasksSnapshot = new HashMap(this.pendingTasks);
        }
        for (Map.Entry entry : (Set<Map.Entry>) resultsSnapshot.entrySet()) {
            // With skipIfDone false, an entry whose flag is false is left pending. With skipIfDone
            // true, every entry is failed.
            if (skipIfDone || ((Boolean) entry.getValue()).booleanValue()) {
                ((BasePendingResult) entry.getKey()).forceFailureUnlessReady(fallbackStatus);
            }
        }
        for (Map.Entry entry2 : (Set<Map.Entry>) tasksSnapshot.entrySet()) {
            // trySetException does nothing for a source whose task has already completed.
            if (skipIfDone || ((Boolean) entry2.getValue()).booleanValue()) {
                ((TaskCompletionSource) entry2.getKey()).trySetException(new ApiException(fallbackStatus));
            }
        }
    }
}
