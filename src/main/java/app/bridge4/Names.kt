// Names the merged classes use for library members: each hands on to the real public member.
package app.bridge4

import android.app.Activity
import androidx.work.CoroutineWorker
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.camera.CameraInstance
import java.util.concurrent.Executor

// CaptureManager's timeout lambda reads its activity and closes through members it keeps to itself.
internal val CaptureManager.a: Activity get() = CaptureManager::class.java.getDeclaredField("activity").apply { isAccessible = true }.get(this) as Activity
internal fun CaptureManager.a() { CaptureManager::class.java.getDeclaredMethod("closeAndFinish").apply { isAccessible = true }.invoke(this) }

internal val CoroutineWorker.h get() = CoroutineWorkerParts.future(this)
internal val CoroutineWorker.e get() = CoroutineWorkerParts.job(this)
internal val CameraInstance.scheduler: Executor get() = Executor { com.journeyapps.barcodescanner.camera.enqueueOnCameraThread(this, it) }
