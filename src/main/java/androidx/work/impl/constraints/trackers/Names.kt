// Names the merged classes use for WorkManager's package-private tracker members: each hands on to the real member.
package androidx.work.impl.constraints.trackers

fun currentStateOf(tracker: ConstraintTracker<*>): Any? = tracker.mCurrentState
