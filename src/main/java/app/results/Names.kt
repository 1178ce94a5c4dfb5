// Names the merged classes use for Kotlin's Result: each hands on to the real member.
package app.results

/** Result.failure for the Unit results of the webview replies. */
object ResultFactory {
    @JvmStatic
    fun failure(exception: Throwable) = Result.failure<Unit>(exception)
}
