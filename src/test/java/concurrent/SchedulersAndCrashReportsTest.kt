package concurrent

import android.os.Bundle
import android.os.Looper
import android.os.Process
import app.bridge.TaskRunner
import app.bridge2.MultiCallbackAdapter
import app.channel.ChannelCall
import app.dispatch.DispatchingRunnable
import app.dispatch3.DispatchTask
import app.tasks.Callback
import barcode.scan.PendingResultRegistry
import barcode.scan.SignInClient
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.BasePendingResult
import com.google.android.gms.common.api.internal.GoogleApiManager
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.analytics.connector.AnalyticsConnector
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.OptionalProvider
import com.google.firebase.installations.FirebaseInstallationsApi
import com.google.firebase.installations.InstallationTokenResult
import installation.InstallationId
import installation.TaskRunnable
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin
import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pigeon.dispatch.ComponentHolder
import pigeon.dispatch.CrashlyticsHandle

@RunWith(RobolectricTestRunner::class)
class SchedulersAndCrashReportsTest {
    private val apps = ArrayList<FirebaseApp>()

    @After
    fun deleteApps() = apps.forEach { it.delete() }

    private fun startApp() = FirebaseApp.initializeApp(RuntimeEnvironment.getApplication(),
        FirebaseOptions.Builder().setApplicationId("1:1:android:1").build()).also { apps.add(it) }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun firebaseBlockingExecutorRunsEachTaskOnItsNamedThreadsAfterItsDelayUntilCancelled() {
        // The blocking executor as firebase's component factory hands it out.
        val executor = MultiCallbackAdapter(2).create(object : ComponentContainer {
            override fun <T> get(type: Class<T>): T? = null
        }) as ScheduledExecutorService
        val ranOn = ArrayList<String>()
        val priority = IntArray(1)
        val start = System.nanoTime()
        val delayed = executor.schedule({
            ranOn.add(Thread.currentThread().name)
            priority[0] = Process.getThreadPriority(Process.myTid())
        }, 40, TimeUnit.MILLISECONDS)
        assertNull(delayed.get(2, TimeUnit.SECONDS))
        assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(40))
        assertTrue(ranOn.single(), ranOn.single().matches(Regex("Firebase Blocking Thread #\\d+")))
        assertEquals(Process.THREAD_PRIORITY_BACKGROUND, priority[0])
        assertEquals("Firebase Blocking",
            executor.schedule(Callable { Thread.currentThread().name.substringBefore(" Thread") }, 10, TimeUnit.MILLISECONDS)
                .get(2, TimeUnit.SECONDS))

        val cancelled = AtomicInteger()
        assertTrue(executor.schedule({ cancelled.incrementAndGet() }, 40, TimeUnit.MILLISECONDS).cancel(false))
        for (periodic in listOf(
            { task: Runnable -> executor.scheduleAtFixedRate(task, 0, 5, TimeUnit.MILLISECONDS) },
            { task: Runnable -> executor.scheduleWithFixedDelay(task, 0, 5, TimeUnit.MILLISECONDS) })) {
            val runs = AtomicInteger()
            val future = periodic(Runnable { runs.incrementAndGet() })
            val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(2)
            while (runs.get() < 3 && System.nanoTime() < deadline) Thread.sleep(2)
            assertTrue(runs.get() >= 3)
            assertTrue(future.cancel(false))
            Thread.sleep(30)
            val afterCancel = runs.get()
            Thread.sleep(40)
            assertEquals(afterCancel, runs.get())
            assertThrows(CancellationException::class.java) { future.get() }

            val boom = IllegalStateException("boom")
            val failing = AtomicInteger()
            val failed = periodic(Runnable { failing.incrementAndGet(); throw boom })
            assertSame(boom, assertThrows(ExecutionException::class.java) {
                failed.get(2, TimeUnit.SECONDS) }.cause)
            Thread.sleep(30)
            val afterFailure = failing.get()
            Thread.sleep(40)
            assertEquals(afterFailure, failing.get())
        }
        assertEquals(0, cancelled.get())
    }

    private class StatusResult : BasePendingResult<Status>() {
        override fun createFailedResult(status: Status) = status
    }

    @Test
    fun lostConnectionFailsEveryPendingResultAndTaskAndCompletedTasksLeave() {
        val registry = PendingResultRegistry()
        val flagged = StatusResult()
        val unflagged = StatusResult()
        registry.pendingResults[flagged] = true
        registry.pendingResults[unflagged] = false
        val pending = TaskCompletionSource<String>()
        val done = TaskCompletionSource<String>()
        registry.addTask(pending, false)
        registry.addTask(done, false)
        done.setResult("ok")
        idle()
        assertFalse(registry.pendingTasks.containsKey(done))

        val lost = Status(CommonStatusCodes.API_NOT_CONNECTED, "connection lost")
        registry.completeAll(false, lost)
        assertSame(lost, flagged.await())
        assertFalse(unflagged.isReady)
        assertFalse(pending.task.isComplete)

        // Play services reports the suspended connection from its own thread; the calls fail on the
        // API manager's handler thread.
        val manager = GoogleApiManager(RuntimeEnvironment.getApplication(), Looper.getMainLooper())
        Executors.newSingleThreadExecutor().submit { SignInClient({}, registry, manager.handler).onConnectionSuspended(1) }.get()
        assertFalse(unflagged.isReady)
        idle()
        assertEquals(CommonStatusCodes.CONNECTION_SUSPENDED_DURING_CALL, unflagged.await().statusCode)
        assertEquals(CommonStatusCodes.CONNECTION_SUSPENDED_DURING_CALL, (pending.task.exception as ApiException).statusCode)
        idle()
        assertTrue(registry.pendingTasks.isEmpty())
    }

    @Test
    fun installationIdsMatchOnFidAndTokenAndCreateWaitsForBothTasks() {
        assertEquals(InstallationId("f", null), InstallationId("f", null))
        assertEquals(InstallationId("f", "t").hashCode(), InstallationId("f", "t").hashCode())
        assertNotEquals(InstallationId("f", "t"), InstallationId("f", "u"))
        val fid = TaskCompletionSource<String>()
        val token = TaskCompletionSource<InstallationTokenResult>()
        val installations = object : FirebaseInstallationsApi {
            override fun getId() = fid.task
            override fun getToken(forceRefresh: Boolean) = token.task
        }
        var outcome: Result<Any?>? = null
        val completion = Continuation<Any?>(EmptyCoroutineContext) { outcome = it }
        assertSame(COROUTINE_SUSPENDED, InstallationId.create(installations, completion))
        fid.setResult("fid-1")
        assertNull(outcome)
        token.setResult(object : InstallationTokenResult() {
            override fun getToken() = "token-1"
        })
        assertEquals(InstallationId("fid-1", "token-1"), outcome!!.getOrThrow())

        val offline = IllegalStateException("offline")
        val failing = object : FirebaseInstallationsApi {
            override fun getId() = TaskCompletionSource<String>().apply { setException(offline) }.task
            override fun getToken(forceRefresh: Boolean) = token.task
        }
        assertSame(offline, assertThrows(IllegalStateException::class.java) { InstallationId.create(failing, completion) })
    }

    private fun setCollection(enabled: Boolean) {
        val outcome = ArrayList<Any?>()
        TaskRunner(8, ChannelCall("Crashlytics#setCrashlyticsCollectionEnabled", mapOf("enable" to enabled)), object : Callback {
            override fun onSuccess(result: Any?) { outcome.add(result) }
            override fun onError(error: Exception) { outcome.add(error) }
        }).run()
        assertEquals(listOf<Any?>(null), outcome)
    }

    private fun drain(crashlytics: CrashlyticsHandle) {
        crashlytics.core.workers.common.submit {}.get()
        crashlytics.core.workers.diskWrite.submit {}.get()
    }

    @Test
    fun crashReporterRecordsWhatDartSendsAndSendsEarlierReportsOnceCollectionIsOn() {
        startApp()
        val first = CrashlyticsHandle.getInstance()
        setCollection(false)
        TaskRunnable(0, first.core, "user-7").run()
        val logged = TaskCompletionSource<Any?>()
        TaskRunnable(4, mapOf("message" to "opened cart"), logged).run()
        val recorded = TaskCompletionSource<Any?>()
        DispatchTask(null, mapOf("exception" to "boom", "reason" to "while paying", "information" to "",
            "fatal" to false, "buildId" to "b1", "loadingUnits" to listOf("u1"),
            "stackTraceElements" to listOf(mapOf("file" to "cart.dart", "line" to "12", "class" to "Cart", "method" to "pay"),
                mapOf("method" to "no line"))), recorded, 0).run()
        drain(first)
        assertTrue(logged.task.isSuccessful && recorded.task.isSuccessful)
        val session = File(first.core.controller.root, first.core.controller.sessionId)
        assertEquals("user-7", File(session, "user").readText())
        val report = JSONObject(session.listFiles { _, name -> name.startsWith("event") }!!.single().readText())
        assertEquals(false, report.getBoolean("fatal"))
        assertEquals("user-7", report.getString("userId"))
        assertEquals("boom. Error thrown while paying.", report.getJSONObject("exception").getString("message"))
        assertEquals("Cart.pay(cart.dart:12)", report.getJSONObject("exception").getJSONArray("frames").getString(0))
        assertEquals("thrown while paying", report.getJSONObject("customKeys").getString("flutter_error_reason"))
        assertEquals("boom", report.getJSONObject("customKeys").getString("flutter_error_exception"))
        assertEquals("b1", report.getJSONObject("internalKeys").getString("com.crashlytics.flutter.build-id.0"))
        assertEquals("u1", report.getJSONObject("internalKeys").getString("com.crashlytics.flutter.build-id.1"))
        assertTrue(report.getString("log"), report.getString("log").endsWith(" opened cart"))

        // The next start finds the report unsent while collection stays off; turning it on sends it.
        apps.removeAt(0).delete()
        startApp()
        val next = CrashlyticsHandle.getInstance()
        val plugin = FlutterFirebaseCrashlyticsPlugin()
        // The plugin runs its calls off the main thread: the check waits for the unsent-reports task.
        val checks = List(2) { TaskCompletionSource<Any?>().also { Executors.newSingleThreadExecutor().submit(DispatchingRunnable(4, plugin, it)).get() } }
        assertEquals(listOf(mapOf("unsentReports" to true), mapOf("unsentReports" to false)), checks.map { it.task.result })
        assertFalse(File(next.core.controller.root, "sent").exists())
        setCollection(true)
        drain(next)
        drain(next)
        assertTrue(next.core.controller.completion.task.isComplete)
        assertEquals(1, File(next.core.controller.root, "sent").list()!!.size)
        assertEquals(0, session.list { _, name -> name.startsWith("event") }!!.size)
    }

    @Test
    fun crashlyticsEventsReachAnalyticsOnlyOnceTheConnectorIsThere() {
        val deferred = OptionalProvider<AnalyticsConnector>()
        val holder = ComponentHolder(deferred)
        val logged = ArrayList<String>()
        val params = Bundle().apply { putString("fatal", "1") }
        holder.logStorage.logEvent("_ae", params)
        deferred.set { AnalyticsConnector { origin, name, bundle -> logged.add("$origin $name ${bundle.getString("fatal")}") } }
        holder.logStorage.logEvent("_ae", params)
        assertEquals(listOf("clx _ae 1"), logged)
    }
}
