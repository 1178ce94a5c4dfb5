package workimpl;

import android.content.Context;

import androidx.work.ListenableWorker;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;

import futures.CancelableTask;

/**
 * A worker that runs another worker (named in its input under
 * "androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME") only while that
 * work's constraints hold; MultiTaskRunnable kind 17 is its start. m is its result, and the lock
 * guards areConstraintsUnmet.
 */
public class ConstraintTrackingWorker {
    /** A worker that the factory makes by class name. */
    public interface Delegate {
        ListenableFuture<ListenableWorker.Result> startWork();
    }

    /** Makes a delegate by class name, or null when there is none. */
    public interface Factory {
        Delegate createWorkerWithDefaultFallback(Context context, String className, Params params);
    }

    /** The input values, by key. */
    public static final class Input {
        public final Map<String, Object> values;

        public Input(Map<String, Object> values) {
            this.values = values;
        }
    }

    /** A worker's parameters: its id, its input, its executor and the worker factory. */
    public static final class Params {
        public final UUID id;
        public final Input inputData;
        public final Executor backgroundExecutor;
        public final Factory workerFactory;

        public Params(UUID id, Input inputData, Executor backgroundExecutor, Factory workerFactory) {
            this.id = id;
            this.inputData = inputData;
            this.backgroundExecutor = backgroundExecutor;
            this.workerFactory = workerFactory;
        }
    }

    public final Context applicationContext;
    public final Params workerParameters;
    public final Params workerParams;
    public final Object lock = new Object();
    public volatile boolean areConstraintsUnmet;
    public final CancelableTask<ListenableWorker.Result> m = new CancelableTask<>();
    public Delegate delegate;

    public ConstraintTrackingWorker(Context context, Params params) {
        this.applicationContext = context;
        this.workerParameters = params;
        this.workerParams = params;
    }
}
