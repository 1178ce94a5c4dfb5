package compat

import android.content.Context
import androidx.core.content.ContextCompat
import java.util.concurrent.Executor

/** A context's executors under the name the merged classes use (androidx.core's ContextCompat.getMainExecutor). */
object ContextExecutors {
    /** Runs tasks on the context's main thread. */
    @JvmStatic
    fun mainExecutor(context: Context): Executor = ContextCompat.getMainExecutor(context)
}
