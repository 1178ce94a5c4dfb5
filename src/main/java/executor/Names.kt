// Names the merged classes use for executors: each points at the real class.
package executor

typealias ExecutorHolder = java.util.concurrent.Executor
