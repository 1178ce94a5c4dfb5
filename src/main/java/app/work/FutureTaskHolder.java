package app.work;

import futures.CancelableTask;
import workimpl.WorkManagerCore;

/**
 * A unit of work that the processor runs (WorkManager's WorkerWrapper): its work spec, and the
 * future that tells, once the work has run, whether it must be rescheduled.
 */
public class FutureTaskHolder {
    public final WorkManagerCore.WorkSpec spec;
    public final CancelableTask<Boolean> resultFuture = new CancelableTask<>();

    public FutureTaskHolder(WorkManagerCore.WorkSpec spec) {
        this.spec = spec;
    }
}
