package fetching;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/** Fetches data on its executor; each request is answered through a future's completer. */
public class DataFetcher {
    public final Executor executor;

    public DataFetcher(Executor executor) {
        this.executor = executor;
    }

    /** One fetch: what it reads, and the fetcher that runs it. */
    public static final class FetchRequest {
        public final DataFetcher this$0;
        public final Callable<Object> source;

        public FetchRequest(DataFetcher fetcher, Callable<Object> source) {
            this.this$0 = fetcher;
            this.source = source;
        }
    }
}
