package futures;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * A future that a listener completes, on androidx's CallbackToFutureAdapter: the listener is handed
 * a completer and answers a label for the future.
 */
public final class ResultHolder {
    private ResultHolder() {}

    public interface ResultListener {
        Object awaitCaptureResult(Completer completer) throws Exception;
    }

    /** Completes the future with a value or an exception; the first call wins. */
    public static final class Completer implements completion.FutureAdapter.Completer {
        private final CallbackToFutureAdapter.Completer<Object> completer;

        Completer(CallbackToFutureAdapter.Completer<Object> completer) {
            this.completer = completer;
        }

        public boolean set(Object value) {
            return completer.set(value);
        }

        @Override
        public boolean setException(Throwable t) {
            return completer.setException(t);
        }
    }

    public static ListenableFuture<Object> getFuture(ResultListener listener) {
        return CallbackToFutureAdapter.getFuture(completer -> listener.awaitCaptureResult(new Completer(completer)));
    }
}
