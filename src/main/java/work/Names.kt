// Names the merged classes use for WorkManager's processor: each points at the real class.
package work

typealias ForegroundTask = androidx.work.impl.utils.WorkForegroundRunnable
