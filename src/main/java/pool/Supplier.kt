/*
 * Being a fun interface, it lets a lambda returning T stand in.
 */
package pool

internal fun interface Supplier<T> {
    fun get(): T
}
