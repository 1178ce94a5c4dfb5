package constraints;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import runners.IndexedRunnable;
import workimpl.ConstraintTrackingWorker;
import workimpl.WorkManagerCore;

/**
 * Watches a running delegate's constraints: checks them every second on the given executor and,
 * once they no longer hold, marks the worker's constraints unmet and cancels its future so that it
 * is retried.
 */
public final class ConstraintListening {
    private static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();

    private ConstraintListening() {}

    public static IndexedRunnable.Cancellable listen(ConstraintChecker checker, WorkManagerCore.WorkSpec spec, Executor executor, ConstraintTrackingWorker worker) {
        ScheduledFuture<?> checks = timer.scheduleWithFixedDelay(() -> executor.execute(() -> {
            if (!worker.m.isDone() && !checker.areMet(spec)) {
                synchronized (worker.lock) {
                    worker.areConstraintsUnmet = true;
                }
                worker.m.cancel(false);
            }
        }), 1, 1, TimeUnit.SECONDS);
        return () -> checks.cancel(false);
    }
}
