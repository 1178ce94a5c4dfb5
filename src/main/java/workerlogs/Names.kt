// Names the merged classes use for ConstraintTrackingWorker's log tag (private there): the same tag it makes.
package workerlogs

object ConstraintTrackingLogs {
    @JvmField
    val tag: String = androidx.work.Logger.tagWithPrefix("ConstraintTrkngWrkr")
}
