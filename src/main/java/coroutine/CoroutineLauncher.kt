package coroutine

import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resumeWithException
import loaders.DispatchedResume

object CoroutineLauncher {
    @JvmStatic
    fun runAndResume(function: suspend Any?.() -> Any?, receiver: Any?, completion: Continuation<Any?>) {
        try {
            val coroutine = function.createCoroutineUnintercepted(receiver, completion).intercepted()
            DispatchedResume.resumeCancellableWith(coroutine, Unit)
        } catch (e: Throwable) {
            // A failure while creating or starting the coroutine still completes the caller's
            // continuation before the exception propagates.
            completion.resumeWithException(e)
            throw e
        }
    }
}
