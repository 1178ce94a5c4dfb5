// Names the merged classes use for the Kotlin library under R8's names: each points at the real one.
package Ya

/** kotlin.Result: b is its companion. */
object k_2 {
    @JvmField
    val b = Result.Companion
}
