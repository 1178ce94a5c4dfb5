// Names the merged classes use for WorkManager's processor: each points at the real class.
package work

typealias Presenter = app.work.Presenter
typealias ExecutionListener = app.work.ExecutionListener
typealias FutureTaskHolder = app.work.FutureTaskHolder
typealias ForegroundTask = androidx.work.impl.utils.WorkForegroundRunnable
typealias BackgroundTask = concurrent.ActionRunnable
