package fetching;

import androidx.concurrent.futures.CallbackToFutureAdapter;

/** Runs a fetch request and completes its future with the data or the failure. */
public class FetchTask implements Runnable {
    final DataFetcher.FetchRequest request;
    final CallbackToFutureAdapter.Completer<Object> completer;
    final int kind;

    public FetchTask(DataFetcher.FetchRequest request, CallbackToFutureAdapter.Completer<Object> completer, int kind) {
        this.request = request;
        this.completer = completer;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            completer.set(request.source.call());
        } catch (Throwable t) {
            completer.setException(t);
        }
    }
}
