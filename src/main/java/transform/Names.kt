// Names the merged classes use for CameraX future transforms: each points at the real class.
package transform

typealias AsyncFunction<I, O> = androidx.camera.core.impl.utils.futures.AsyncFunction<I, O>
