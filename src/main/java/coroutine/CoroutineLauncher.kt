package coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.ensureActive

object CoroutineLauncher {
    @JvmStatic
    fun runAndResume(function: suspend Any?.() -> Any?, receiver: Any?, completion: Continuation<Any?>) {
        try {
            val coroutine = function.createCoroutineUnintercepted(receiver, completion).intercepted()
            // kotlinx's resumeCancellableWith is internal: on the public API the start fails with
            // the job's CancellationException when the completion's job is no longer active.
            coroutine.resumeWith(runCatching { completion.context.ensureActive() })
        } catch (e: Throwable) {
            // A failure while creating or starting the coroutine still completes the caller's
            // continuation before the exception propagates.
            completion.resumeWithException(e)
            throw e
        }
    }
}
