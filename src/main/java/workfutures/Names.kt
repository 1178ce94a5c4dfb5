// Names the merged classes use for WorkManager's futures: each points at the real class.
package workfutures

typealias BaseFuture<V> = androidx.work.impl.utils.futures.AbstractFuture<V>
typealias ResultFuture<V> = androidx.work.impl.utils.futures.SettableFuture<V>
