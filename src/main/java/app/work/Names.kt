// Names the merged classes use for WorkManager internals: each points at the real class.
package app.work

typealias FutureTaskHolder = androidx.work.impl.WorkerWrapper
typealias TokenProcessor = androidx.work.impl.background.greedy.TimeLimiter
