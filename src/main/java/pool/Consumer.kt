package pool

/**
 * Takes a value; a single method, so a Kotlin lambda can be passed where a Consumer is expected.
 * It is androidx's Consumer, so one can be handed to the library's callbacks.
 */
fun interface Consumer<T> : androidx.core.util.Consumer<T> {
    override fun accept(value: T)
}
