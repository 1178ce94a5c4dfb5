// Names the merged classes use for futures and executors: each points at the real class.
package concurrent

typealias Future2 = com.google.common.util.concurrent.ListenableFuture<*>
// Names the merged classes use for firebase-common's executors: each points at the real class.

typealias EmptyComponent = com.google.firebase.concurrent.UiExecutor
