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
 * work's constraints hold; MultiTaskRunnable kind 17 is its start. m is its result, b its
 * parameters, n the delegate, h the lock guarding i (the constraints went unmet).
 */
public class ConstraintTrackingWorker {
    /** A worker that the factory makes by class name; d() starts it. */
    public interface Delegate {
        ListenableFuture<ListenableWorker.Result> d();
    }

    /** Makes a delegate by class name, or null when there is none. */
    public interface Factory {
        Delegate a(Context context, String className, Params params);
    }

    /** The input values, by key. */
    public static final class Input {
        public final Map<String, Object> a;

        public Input(Map<String, Object> a) {
            this.a = a;
        }
    }

    /** A worker's parameters: a its id, b its input, c its executor, e the worker factory. */
    public static final class Params {
        public final UUID a;
        public final Input b;
        public final Executor c;
        public final Factory e;

        public Params(UUID a, Input b, Executor c, Factory e) {
            this.a = a;
            this.b = b;
            this.c = c;
            this.e = e;
        }
    }

    public final Context a;
    public final Params b;
    public final Params e;
    public final Object h = new Object();
    public volatile boolean i;
    public final CancelableTask<ListenableWorker.Result> m = new CancelableTask<>();
    public Delegate n;

    public ConstraintTrackingWorker(Context context, Params params) {
        this.a = context;
        this.b = params;
        this.e = params;
    }
}
