package app.bridge4;

import androidx.work.CoroutineWorker;
import androidx.work.ListenableWorker;

import futures.CancelableTask;
import kotlinx.coroutines.CompletableJob;

/**
 * CoroutineWorker's result future and coroutine job, which work-runtime-ktx keeps internal to Kotlin
 * code (its getters are public to Java): what MultiCaseRunnable kind 16, its cancellation step, reads.
 */
final class CoroutineWorkerParts {
    private CoroutineWorkerParts() {}

    /** The worker's result future, as a CancelableTask that ends as it ends. */
    static CancelableTask<ListenableWorker.Result> future(CoroutineWorker worker) {
        CancelableTask<ListenableWorker.Result> task = new CancelableTask<>();
        task.setFuture(worker.getFuture$work_runtime_ktx_release());
        return task;
    }

    static CompletableJob job(CoroutineWorker worker) {
        return worker.getJob$work_runtime_ktx_release();
    }
}
