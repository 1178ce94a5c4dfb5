package futures;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Makes a future that a callback completes, on androidx's CallbackToFutureAdapter: the resolver is
 * handed a completer and answers a label for the future.
 */
public final class FutureAdapter {
    private FutureAdapter() {}

    public interface Resolver<T> {
        Object onResult(Completer<T> completer) throws Exception;
    }

    /** Completes the future: with a value, an exception or a cancellation, the first call wins. */
    public static final class Completer<T> {
        private final CallbackToFutureAdapter.Completer<T> completer;

        Completer(CallbackToFutureAdapter.Completer<T> completer) {
            this.completer = completer;
        }

        public boolean set(T value) {
            return completer.set(value);
        }

        public boolean setException(Throwable t) {
            return completer.setException(t);
        }

        public boolean setCancelled() {
            return completer.setCancelled();
        }
    }

    public static <T> ListenableFuture<T> getFuture(Resolver<T> resolver) {
        return CallbackToFutureAdapter.getFuture(completer -> resolver.onResult(new Completer<>(completer)));
    }
}
