// Names the merged classes use for futures: each points at the real class.
package app.futures

typealias CancelableTask<V> = androidx.work.impl.utils.futures.AbstractFuture<V>
typealias TaskCanceller = com.google.common.util.concurrent.ListenableFuture<*>
