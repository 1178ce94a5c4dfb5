// Names the merged classes use for CameraX's futures helpers: each points at the real class.
package app.future

typealias Futures = androidx.camera.core.impl.utils.futures.Futures
typealias ImmediateFuture<V> = androidx.camera.core.impl.utils.futures.ImmediateFuture<V>
