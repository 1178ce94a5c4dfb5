package installation

import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.installations.FirebaseInstallationsApi
import com.google.firebase.installations.InstallationTokenResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InstallationIdTest {
    private val fid = TaskCompletionSource<String>()
    private val token = TaskCompletionSource<InstallationTokenResult>()
    private val installations = object : FirebaseInstallationsApi {
        override fun getId() = fid.task
        override fun getToken(forceRefresh: Boolean) = token.task
    }

    @Test
    fun idsMatchOnFidAndTokenAndCreateWaitsForBothTasks() {
        assertEquals(InstallationId("f", null), InstallationId("f", null))
        assertEquals(InstallationId("f", "t").hashCode(), InstallationId("f", "t").hashCode())
        assertNotEquals(InstallationId("f", "t"), InstallationId("f", "u"))
        assertEquals("FirebaseInstallationId(fid=f, authToken=t)", InstallationId("f", "t").toString())

        var outcome: Result<Any?>? = null
        val completion = Continuation<Any?>(EmptyCoroutineContext) { outcome = it }
        assertSame(COROUTINE_SUSPENDED, InstallationId.create(installations, completion))
        fid.setResult("fid-1")
        assertNull(outcome)
        token.setResult(object : InstallationTokenResult() {
            override fun getToken() = "token-1"
        })
        assertEquals(InstallationId("fid-1", "token-1"), outcome!!.getOrThrow())

        val failure = IllegalStateException("offline")
        val failing = TaskCompletionSource<String>()
        failing.setException(failure)
        val offline = object : FirebaseInstallationsApi {
            override fun getId() = failing.task
            override fun getToken(forceRefresh: Boolean) = token.task
        }
        try {
            InstallationId.create(offline, completion)
            throw AssertionError("create went on without a fid")
        } catch (e: IllegalStateException) {
            assertSame(failure, e)
        }
    }
}
