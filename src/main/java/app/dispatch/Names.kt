// Library members that the merged classes reach although the library keeps them to itself: each reads or calls the real one.
package app.dispatch

import com.google.android.datatransport.Transport
import com.google.android.datatransport.runtime.TransportContext
import workimpl.ConstraintTrackingWorker

internal val Transport<*>.context: TransportContext get() = com.google.android.datatransport.runtime.transportContextOf(this)
internal val ConstraintTrackingWorker.future get() = m
internal fun Runnable.scheduleNext() = androidx.work.impl.utils.scheduleNextOf(this)
internal val androidx.work.impl.utils.WorkForegroundRunnable.future get() = androidx.work.impl.utils.futureOf(this)
internal val androidx.work.impl.utils.WorkForegroundRunnable.worker get() = androidx.work.impl.utils.workerOf(this)
