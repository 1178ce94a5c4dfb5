// Names the merged classes use for WorkManager's constraints: each points at the real class.
package app.constraints

typealias StateListener = androidx.work.impl.constraints.ConstraintListener<Any?>
