package pool

/**
 * A simple [ObjectPool] implementation that uses an array.
 *
 * The pool has a maximum number of elements that it can remember.
 *
 * Thread safety is managed by a synchronization lock
 *
 * @param T The type of the objects to pool
 * @param maxPoolSize The maximum number of objects to keep in the pool
 */
internal class SynchronizedObjectPool<T : Any>(maxPoolSize: Int) : ObjectPool<T>(maxPoolSize) {
    /**
     * Both overrides lock on this one object, so acquire and release never interleave inside the
     * base class's array updates.
     */
    val lock = Object()

    override fun acquire() = synchronized(lock){ super.acquire() }

    override fun release(instance: T) = synchronized(lock){ super.release(instance) }
}
