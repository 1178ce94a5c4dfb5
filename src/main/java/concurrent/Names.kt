// Names the merged classes use for firebase-common's executors: each points at the real class.
package concurrent

typealias EmptyComponent = com.google.firebase.concurrent.UiExecutor
