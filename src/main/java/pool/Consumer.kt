package pool

/**
 * Takes a value; a single method, so a Kotlin lambda can be passed where a Consumer is expected.
 */
fun interface Consumer<T> {
    fun accept(value: T)
}
