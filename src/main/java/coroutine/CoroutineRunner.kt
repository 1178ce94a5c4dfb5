package coroutine

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import loaders.LoaderSettings
import jobs.CompletedExceptionally
import jobs.UndecidedMarker
import jobs.unboxState

object CoroutineRunner {
    // Runs the block in place and completes the scope with its result unless the block suspended.
    @JvmStatic
    fun runBlock(
        completion: LoaderSettings,
        receiver: LoaderSettings?,
        function: Function2<Any?, Any?, Any?>
    ): Any? {
        val result = try {
            function(receiver, completion)
        } catch (e: Throwable) {
            // Thrown exceptions become a result value, so afterResume sees them like any other
            // outcome.
            CompletedExceptionally(e, false)
        }
        // A suspended block completes the scope itself later, so afterResume runs only for an
        // immediate result.
        if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED

        val resolved = completion.afterResume(result)
        // An undecided scope result is reported to the caller as suspended.
        if (resolved === UndecidedMarker) return COROUTINE_SUSPENDED
        if (resolved is CompletedExceptionally) throw resolved.cause
        return unboxState(resolved)
    }
}
