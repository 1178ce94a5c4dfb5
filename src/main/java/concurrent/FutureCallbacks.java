package concurrent;

import androidx.camera.core.impl.utils.futures.FutureCallback;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/** Runs a FutureCallback once its future is done. */
public final class FutureCallbacks {
    private FutureCallbacks() {}

    /** Added as the future's listener: tells the callback the value or the failure's cause. */
    public static final class CallbackRunner<V> implements Runnable {
        final Future<V> future;
        final FutureCallback<? super V> callback;

        public CallbackRunner(Future<V> future, FutureCallback<? super V> callback) {
            this.future = future;
            this.callback = callback;
        }

        @Override
        public void run() {
            V value;
            try {
                value = future.get();
            } catch (ExecutionException e) {
                callback.onFailure(e.getCause() != null ? e.getCause() : e);
                return;
            } catch (RuntimeException | Error | InterruptedException e) {
                callback.onFailure(e);
                return;
            }
            callback.onSuccess(value);
        }
    }
}
