// Names the merged classes use for futures: each points at the real class.
package futures

typealias TaskCanceller = com.google.common.util.concurrent.ListenableFuture<*>
typealias PendingFuture<V> = com.google.common.util.concurrent.ListenableFuture<V>
typealias ListFuture = com.google.common.util.concurrent.ListenableFuture<*>
