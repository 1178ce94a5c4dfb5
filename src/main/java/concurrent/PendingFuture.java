package concurrent;

import com.google.common.util.concurrent.ListenableFuture;

/** A future that listeners can wait on (guava's ListenableFuture). */
public interface PendingFuture<V> extends ListenableFuture<V> {
}
