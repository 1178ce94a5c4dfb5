package sync

/** A sync that its owner asked for: when the sync has succeeded, the owner refreshes (pigeon.dispatch.PigeonDispatcher.onSuccess). */
class SyncRequest(@JvmField val owner: Owner) {
    /** Reloads what it holds once a sync has succeeded. */
    fun interface Owner {
        fun refresh()
    }
}
