// Names the merged classes use for WorkManager's package-private members: each hands on to the real member.
package androidx.work.impl.utils

fun scheduleNextOf(task: Runnable) = (task as SerialExecutor.Task).mSerialExecutor.scheduleNext()
fun futureOf(task: WorkForegroundRunnable) = task.mFuture
fun workerOf(task: WorkForegroundRunnable) = task.mWorker
