// Names the merged classes use for WorkManager's serial executor: each points at the real class.
package serial

typealias SerialRunner = androidx.work.impl.utils.SerialExecutor
