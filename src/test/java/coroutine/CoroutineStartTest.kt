package coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlin.coroutines.suspendCoroutine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

@OptIn(InternalCoroutinesApi::class)
class CoroutineStartTest {
    private class Recorder(override val context: CoroutineContext) : Continuation<Any?> {
        val results = ArrayList<Result<Any?>>()
        override fun resumeWith(result: Result<Any?>) {
            results.add(result)
        }
    }

    private class Scope : AbstractCoroutine<Any?>(EmptyCoroutineContext, true, true)

    @Test
    fun launcherRunsTheBlockWithItsReceiverAndFailsItOnACancelledJob() {
        val done = Recorder(EmptyCoroutineContext)
        CoroutineLauncher.runAndResume({ "got $this" }, "x", done)
        assertEquals(listOf(Result.success<Any?>("got x")), done.results)

        val job = Job().apply { cancel() }
        val cancelled = Recorder(job)
        var ran = false
        CoroutineLauncher.runAndResume({ ran = true }, null, cancelled)
        assertEquals(false, ran)
        assertTrue(cancelled.results.single().exceptionOrNull() is java.util.concurrent.CancellationException)
    }

    @Test
    fun runnerReturnsAnImmediateResultAndReportsASuspendedOrFailedBlock() {
        val block: suspend Any?.() -> Any? = { "r$this" }
        val scope = Scope()
        @Suppress("UNCHECKED_CAST")
        assertEquals("r1", CoroutineRunner.runBlock(scope, 1, block as Function2<Any?, Any?, Any?>))
        assertTrue(scope.isCompleted)

        val suspending: suspend Any?.() -> Any? = { suspendCoroutine<Unit> { }; "late" }
        @Suppress("UNCHECKED_CAST")
        assertSame(COROUTINE_SUSPENDED, CoroutineRunner.runBlock(Scope(), null, suspending as Function2<Any?, Any?, Any?>))

        val failing: suspend Any?.() -> Any? = { throw IllegalStateException("boom") }
        val failed = Scope()
        @Suppress("UNCHECKED_CAST")
        assertThrows(IllegalStateException::class.java) { CoroutineRunner.runBlock(failed, null, failing as Function2<Any?, Any?, Any?>) }
        assertTrue(failed.isCancelled)
    }
}
