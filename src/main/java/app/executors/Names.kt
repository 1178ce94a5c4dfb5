// Names the merged classes use for CameraX's executors: each points at the real one.
package app.executors

/** CameraXExecutors under the name the merged classes call. */
object MainExecutors {
    @JvmStatic
    fun mainThread(): java.util.concurrent.Executor = androidx.camera.core.impl.utils.executor.CameraXExecutors.mainThreadExecutor()
}
