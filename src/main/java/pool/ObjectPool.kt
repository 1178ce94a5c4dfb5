package pool

/**
 * A simple [ObjectPool] implementation that uses an array.
 *
 * The pool has a maximum number of elements that it can remember.
 *
 * Thread safety is not ensured, so any event that happens around
 * acquiring an object or releasing an object has to be synchronized
 * with.
 *
 * @param T The type of the objects to pool
 * @param maxPoolSize The maximum number of objects to keep in the pool
 */
internal open class ObjectPool<T : Any>(maxPoolSize: Int) {
    /**
     * Slots below poolSize hold pooled objects, and slots from poolSize upward are always null.
     */
    private val pool: Array<Any?>
    private var poolSize = 0

    init {
        require(maxPoolSize > 0) { "The max pool size must be > 0" }
        pool = arrayOfNulls<Any>(maxPoolSize)
    }

    /**
     * Returns an already existing object from the pool, or null if the pool
     * is empty.
     */
    @Suppress("UNCHECKED_CAST")
    open fun acquire(): T? {
        return if (poolSize > 0) {
            // The pool works as a stack, so the most recently released object is handed out first.
            val lastPooledIndex = poolSize - 1
            val instance = pool[lastPooledIndex] as T
            // Clearing the slot means the pool keeps no reference to an object it has handed out.
            pool[lastPooledIndex] = null
            poolSize--
            return instance
        } else null
    }

    /**
     * Releases a given object into the pool, so that it can be reused by
     * someone else.
     *
     * @param instance The instance to return to the pool
     * @return true if the instance has been successfully returned to the pool,
     * or false if the pool was full.
     */
    @Suppress("UNCHECKED_CAST")
    open fun release(instance: T): Boolean {
        // The whole array is scanned by identity, so releasing an object twice throws instead of
        // letting two callers acquire it.
        if (pool.any { it === instance }) throw IllegalStateException("Already in the pool!")
        if (poolSize < pool.size) {
            pool[poolSize] = instance
            ++poolSize
            return true
        }
        return false
    }
}
