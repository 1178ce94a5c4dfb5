package coroutine

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.InternalCoroutinesApi

@OptIn(InternalCoroutinesApi::class)
object CoroutineRunner {
    // Runs the block in place and completes the scope with its result unless the block suspended.
    // kotlinx's ScopeCoroutine and its completing state are internal: the scope is the public
    // AbstractCoroutine, completed through resumeWith.
    @JvmStatic
    fun runBlock(
        completion: AbstractCoroutine<Any?>,
        receiver: Any?,
        function: Function2<Any?, Any?, Any?>
    ): Any? {
        val result = try {
            Result.success(function(receiver, completion))
        } catch (e: Throwable) {
            // Thrown exceptions become a result value, so the scope sees them like any other
            // outcome.
            Result.failure(e)
        }
        // A suspended block completes the scope itself later, so the scope is completed here only
        // for an immediate result.
        if (result.getOrNull() === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED

        completion.resumeWith(result)
        // A scope still waiting for its children is reported to the caller as suspended.
        if (!completion.isCompleted) return COROUTINE_SUSPENDED
        if (completion.isCancelled) throw result.exceptionOrNull() ?: completion.getCancellationException()
        return result.getOrThrow()
    }
}
