// Names the merged classes use for futures: each points at the real class.
package futures

typealias ListFuture = com.google.common.util.concurrent.ListenableFuture<*>
