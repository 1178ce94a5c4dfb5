package media

/** Runs loads one at a time; [current] is the task under way until it finishes (MultiCaseRunnable kind 21). */
open class PlaybackLoader {
    @JvmField var current: Task? = null

    /** A load of the loader; finish() lets the loader take the next one. */
    open inner class Task {
        fun finish() {
            if (current === this) current = null
        }
    }
}
