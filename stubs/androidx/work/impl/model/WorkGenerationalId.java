// Stand-in for WorkManager 2.9 classes that the served work-runtime 2.7.1 lacks: only the members that the
// project calls; stopping work is handed on to 2.7.1's WorkManagerImpl.
package androidx.work.impl.model;

/** A work spec and the generation of it that runs. */
public final class WorkGenerationalId {
    public final String workSpecId;
    public final int generation;

    public WorkGenerationalId(String workSpecId, int generation) {
        this.workSpecId = workSpecId;
        this.generation = generation;
    }
}
