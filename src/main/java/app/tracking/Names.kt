// Names the merged classes use for WorkManager's constraint trackers: each points at the real class.
package app.tracking

typealias StateTracker = androidx.work.impl.constraints.trackers.ConstraintTracker<Any?>
