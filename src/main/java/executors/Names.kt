// Names the merged classes use for executors: each points at the real class.
package executors

/** The executor that a preview surface's release is told on: a thread of its own. */
object SurfaceExecutors { @JvmStatic fun executor(): java.util.concurrent.Executor = java.util.concurrent.Executors.newSingleThreadExecutor() }
