package counting

/** A reference count whose listener hears once the last reference is released (MultiCaseRunnable kind 3 releases one). */
open class RefCounter(@JvmField var refCount: Int, @JvmField val listener: Listener) {
    fun interface Listener {
        fun onReleased()
    }
}
