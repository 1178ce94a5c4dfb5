/*
 * Forwards each value to a delegate assigned later, throwing NullPointerException while none is
 * set.
 */
package app.listener

import pool.Consumer

class GuardedListener<T : Any> : Consumer<T> {
    @JvmField
    var delegate: Consumer<T>? = null

    override fun accept(value: T) {
        (delegate ?: throw NullPointerException("Listener is not set.")).accept(value)
    }
}
