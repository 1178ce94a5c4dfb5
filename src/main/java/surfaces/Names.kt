// Names the merged classes use for surface release callbacks: each points at the real class.
package surfaces

/** CompletionConsumer's kind that releases a provided surface and its texture, as the surface request's result consumer. */
fun SurfaceCallback(kind: Int, first: Any?, second: Any?) = app.camera.zoom.CompletionConsumer(kind, first, second).let { consumer -> androidx.core.util.Consumer<androidx.camera.core.SurfaceRequest.Result> { consumer.accept(it) } }
