// Stand-in for WorkManager 2.9 classes that the served work-runtime 2.7.1 lacks: only the members that the
// project calls; stopping work is handed on to 2.7.1's WorkManagerImpl.
package androidx.work.impl;

import androidx.work.impl.model.WorkGenerationalId;

/** One start of a work spec, by which that start is stopped again. */
public final class StartStopToken {
    public final WorkGenerationalId id;

    public StartStopToken(WorkGenerationalId id) {
        this.id = id;
    }
}
