// Library members that the merged classes reach although the library keeps them to itself: each reads or calls the real one.
package app.bridge4

import android.app.Activity
import androidx.work.CoroutineWorker
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.camera.CameraInstance
import java.util.concurrent.Executor

// CaptureManager's timeout lambda reads its activity and closes through members it keeps to itself.
internal val CaptureManager.hostActivity: Activity get() = CaptureManager::class.java.getDeclaredField("activity").apply { isAccessible = true }.get(this) as Activity
internal fun CaptureManager.finishCapture() { CaptureManager::class.java.getDeclaredMethod("closeAndFinish").apply { isAccessible = true }.invoke(this) }

internal val CoroutineWorker.futureTask get() = CoroutineWorkerParts.future(this)
internal val CoroutineWorker.coroutineJob get() = CoroutineWorkerParts.job(this)
internal val CameraInstance.scheduler: Executor get() = Executor { com.journeyapps.barcodescanner.camera.enqueueOnCameraThread(this, it) }
