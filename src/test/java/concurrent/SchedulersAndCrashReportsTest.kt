/*
 * Robolectric and JVM tests for executors, pending-call bookkeeping, installation ids and a crash
 * reporter reached through Flutter's method channel. The first test checks the blocking executor
 * that MultiCallbackAdapter(2) creates: delays, thread names, thread priority, and how cancelled
 * or failing periodic tasks stop. PendingResultRegistry is checked for how it fails pending
 * results and tasks when a connection is lost or suspended, the latter reported through
 * SignInClient from another thread. InstallationId is checked for equality and for a create call
 * that suspends until both of its tasks finish. The crash tests start real FirebaseApps, call the
 * crashlytics plugin as Dart would, and read the report files it writes. Every started app is
 * deleted after each test.
 */
package concurrent

import android.os.Bundle
import android.os.Looper
import android.os.Process
import app.bridge2.MultiCallbackAdapter
import barcode.scan.PendingResultRegistry
import barcode.scan.SignInClient
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.BasePendingResult
import com.google.android.gms.common.api.internal.GoogleApiManager
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.analytics.connector.AnalyticsConnector
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.OptionalProvider
import com.google.firebase.installations.FirebaseInstallationsApi
import com.google.firebase.installations.InstallationTokenResult
import installation.InstallationId
import installation.TaskRunnable
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry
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

    /**
     * Runs the tasks posted to Robolectric's main looper. Completion listeners, handler posts and
     * plugin replies reach this test only this way.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun firebaseBlockingExecutorRunsEachTaskOnItsNamedThreadsAfterItsDelayUntilCancelled() {
        // The blocking executor as firebase's component factory hands it out.
        val executor = MultiCallbackAdapter(2).create(object : ComponentContainer {
            // The container answers null for every type; the factory still returns a working
            // executor.
            override fun <T> get(type: Class<T>): T? = null
        }) as ScheduledExecutorService
        val ranOn = ArrayList<String>()
        // An array so the worker thread's read of its own priority can be handed back to the test
        // thread.
        val priority = IntArray(1)
        val start = System.nanoTime()
        val delayed = executor.schedule({
            ranOn.add(Thread.currentThread().name)
            priority[0] = Process.getThreadPriority(Process.myTid())
        }, 40, TimeUnit.MILLISECONDS)
        // Waits up to 2 s for the delayed run. A Runnable's future yields null.
        assertNull(delayed.get(2, TimeUnit.SECONDS))
        // The run starts no earlier than the 40 ms delay.
        assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(40))
        // The thread name is passed as the assertion message, so a failure shows the actual name.
        assertTrue(ranOn.single(), ranOn.single().matches(Regex("Firebase Blocking Thread #\\d+")))
        assertEquals(Process.THREAD_PRIORITY_BACKGROUND, priority[0])
        // The Callable form returns its value through the future; the thread name's prefix before
        // " Thread" is "Firebase Blocking".
        assertEquals("Firebase Blocking",
            executor.schedule(Callable { Thread.currentThread().name.substringBefore(" Thread") }, 10, TimeUnit.MILLISECONDS)
                .get(2, TimeUnit.SECONDS))

        val cancelled = AtomicInteger()
        assertTrue(executor.schedule({ cancelled.incrementAndGet() }, 40, TimeUnit.MILLISECONDS).cancel(false))
        // The same checks run for both fixed-rate and fixed-delay scheduling, each with a 5 ms
        // period.
        for (periodic in listOf(
            { task: Runnable -> executor.scheduleAtFixedRate(task, 0, 5, TimeUnit.MILLISECONDS) },
            { task: Runnable -> executor.scheduleWithFixedDelay(task, 0, 5, TimeUnit.MILLISECONDS) })) {
            val runs = AtomicInteger()
            val future = periodic(Runnable { runs.incrementAndGet() })
            val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(2)
            // Polls every 2 ms until at least 3 runs have happened or 2 s have passed.
            while (runs.get() < 3 && System.nanoTime() < deadline) Thread.sleep(2)
            assertTrue(runs.get() >= 3)
            assertTrue(future.cancel(false))
            // The first 30 ms let a run already in progress finish. The count must then stay flat
            // over 40 more ms, about 8 periods.
            Thread.sleep(30)
            val afterCancel = runs.get()
            Thread.sleep(40)
            assertEquals(afterCancel, runs.get())
            // get on a cancelled future throws CancellationException instead of returning.
            assertThrows(CancellationException::class.java) { future.get() }

            val boom = IllegalStateException("boom")
            val failing = AtomicInteger()
            // The first run throws, so the future fails with an ExecutionException whose cause is
            // that same exception. The sleeps below then show that no further run follows the
            // failure.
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

    /**
     * The failed result is the Status itself, so await returns exactly the Status the result was
     * failed with.
     */
    private class StatusResult : BasePendingResult<Status>() {
        override fun createFailedResult(status: Status) = status
    }

    @Test
    fun lostConnectionFailsEveryPendingResultAndTaskAndCompletedTasksLeave() {
        val registry = PendingResultRegistry()
        val flagged = StatusResult()
        val unflagged = StatusResult()
        // The map's Boolean is a per-result flag. completeAll(false, lost) fails only the result
        // flagged true, leaving the unflagged result and the pending task open.
        registry.pendingResults[flagged] = true
        registry.pendingResults[unflagged] = false
        val pending = TaskCompletionSource<String>()
        val done = TaskCompletionSource<String>()
        registry.addTask(pending, false)
        registry.addTask(done, false)
        // A finished task leaves pendingTasks only after its completion listener has run on the
        // main looper, hence the idle.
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
        // The call runs on a background thread. Its failures are posted to the manager's handler,
        // so nothing is complete until the looper runs.
        Executors.newSingleThreadExecutor().submit { SignInClient({}, registry, manager.handler).onConnectionSuspended(1) }.get()
        assertFalse(unflagged.isReady)
        idle()
        // Once the handler runs, both the open result and the open task fail with
        // CONNECTION_SUSPENDED_DURING_CALL; the task's exception is an ApiException.
        assertEquals(CommonStatusCodes.CONNECTION_SUSPENDED_DURING_CALL, unflagged.await().statusCode)
        assertEquals(CommonStatusCodes.CONNECTION_SUSPENDED_DURING_CALL, (pending.task.exception as ApiException).statusCode)
        // The failed task is removed by its completion listener, which needs one more pass of the
        // looper.
        idle()
        assertTrue(registry.pendingTasks.isEmpty())
    }

    @Test
    fun installationIdsMatchOnFidAndTokenAndCreateWaitsForBothTasks() {
        // Equality covers both the fid and the token, including a null token; equal ids also share
        // a hash code.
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
        // With both tasks pending, create returns COROUTINE_SUSPENDED and will report later
        // through `completion`.
        assertSame(COROUTINE_SUSPENDED, InstallationId.create(installations, completion))
        fid.setResult("fid-1")
        // The fid alone does not resume the coroutine; the token is needed too.
        assertNull(outcome)
        token.setResult(object : InstallationTokenResult() {
            override fun getToken() = "token-1"
        })
        // With both tasks done, the coroutine resumes with an id built from the fid and the token
        // string.
        assertEquals(InstallationId("fid-1", "token-1"), outcome!!.getOrThrow())

        val offline = IllegalStateException("offline")
        val failing = object : FirebaseInstallationsApi {
            // The id task has already failed, so create throws that same exception at once instead
            // of suspending.
            override fun getId() = TaskCompletionSource<String>().apply { setException(offline) }.task
            override fun getToken(forceRefresh: Boolean) = token.task
        }
        assertSame(offline, assertThrows(IllegalStateException::class.java) { InstallationId.create(failing, completion) })
    }

    /** The Dart end of an engine with the crashlytics plugin attached. */
    private val dart by lazy {
        // Lazy, so only the tests that call `crashlytics` create an engine. Adding the plugin
        // registers its handler on the channel used below.
        FlutterEngine(RuntimeEnvironment.getApplication()).apply { plugins.add(FlutterFirebaseCrashlyticsPlugin()) }.dartExecutor.dart
    }

    /** A call on the crashlytics plugin's channel as Dart makes it: the reply, or "code: message" for an error. */
    private fun crashlytics(method: String, arguments: Map<String, Any?> = emptyMap()): Any? {
        // Slot 1 marks that a reply arrived, kept apart from slot 0 because a successful reply may
        // be null.
        val reply = arrayOfNulls<Any?>(2)
        MethodChannel(dart, "plugins.flutter.io/firebase_crashlytics").invokeMethod("Crashlytics#$method", arguments, object : MethodChannel.Result {
            override fun success(result: Any?) { reply[0] = result; reply[1] = true }
            override fun error(code: String?, message: String?, details: Any?) { reply[0] = "$code: $message"; reply[1] = true }
            override fun notImplemented() { reply[0] = "not implemented"; reply[1] = true }
        })
        // Polls up to 250 times at 20 ms, about 5 s, running the main looper each round so the
        // reply can be delivered.
        for (waited in 0 until 250) {
            if (reply[1] != null) break
            idle()
            Thread.sleep(20)
        }
        // Fails with the method's name if no reply arrived in time.
        assertEquals("reply to $method", true, reply[1])
        return reply[0]
    }

    private fun drain(crashlytics: CrashlyticsHandle) {
        // Submitting an empty task to the common and diskWrite workers and waiting on it lets work
        // queued before it progress before the test reads files.
        crashlytics.core.workers.common.submit {}.get()
        crashlytics.core.workers.diskWrite.submit {}.get()
    }

    @Test
    fun crashReporterRecordsWhatDartSendsAndSendsEarlierReportsOnceCollectionIsOn() {
        val app = startApp()
        val first = CrashlyticsHandle.getInstance()
        // The first start sees no crash from an earlier run.
        assertEquals(mapOf("didCrashOnPreviousExecution" to false), crashlytics("didCrashOnPreviousExecution"))
        // firebase_core hands Dart each plugin's constants for the app.
        val constants = Executors.newSingleThreadExecutor().submit(Callable {
            Tasks.await(FlutterFirebasePluginRegistry.getPluginConstantsForFirebaseApp(app))
        }).get()
        assertEquals(mapOf("isCrashlyticsCollectionEnabled" to true), constants["plugins.flutter.io/firebase_crashlytics"])
        // Collection is turned off so the report recorded below stays unsent until collection is
        // turned on again later.
        assertNull(crashlytics("setCrashlyticsCollectionEnabled", mapOf("enable" to false)))
        // This sets the user id "user-7"; the session's "user" file and the report's userId show
        // it.
        TaskRunnable(0, first.core, "user-7").run()
        assertNull(crashlytics("log", mapOf("message" to "opened cart")))
        // Without a message argument, log replies with an error whose code is
        // "firebase_crashlytics" and whose message is null.
        assertEquals("firebase_crashlytics: null", crashlytics("log"))
        // The second stack frame has only a method, no file, line or class. The build id and the
        // loading unit become numbered internal keys.
        assertNull(crashlytics("recordError", mapOf("exception" to "boom", "reason" to "while paying", "information" to "",
            "fatal" to false, "buildId" to "b1", "loadingUnits" to listOf("u1"),
            "stackTraceElements" to listOf(mapOf("file" to "cart.dart", "line" to "12", "class" to "Cart", "method" to "pay"),
                mapOf("method" to "no line")))))
        drain(first)
        val session = File(first.core.controller.root, first.core.controller.sessionId)
        assertEquals("user-7", File(session, "user").readText())
        val report = JSONObject(session.listFiles { _, name -> name.startsWith("event") }!!.single().readText())
        assertEquals(false, report.getBoolean("fatal"))
        assertEquals("user-7", report.getString("userId"))
        // The exception message is built from the exception and the reason: "boom" plus "thrown
        // while paying" gives "boom. Error thrown while paying.".
        assertEquals("boom. Error thrown while paying.", report.getJSONObject("exception").getString("message"))
        // A frame with all four fields is written as Class.method(file:line).
        assertEquals("Cart.pay(cart.dart:12)", report.getJSONObject("exception").getJSONArray("frames").getString(0))
        assertEquals("thrown while paying", report.getJSONObject("customKeys").getString("flutter_error_reason"))
        assertEquals("boom", report.getJSONObject("customKeys").getString("flutter_error_exception"))
        // The build id takes index 0 and each loading unit the next index, so "u1" is at index 1.
        assertEquals("b1", report.getJSONObject("internalKeys").getString("com.crashlytics.flutter.build-id.0"))
        assertEquals("u1", report.getJSONObject("internalKeys").getString("com.crashlytics.flutter.build-id.1"))
        // The log line ends with the logged message after a space; the part before it is not
        // checked.
        assertTrue(report.getString("log"), report.getString("log").endsWith(" opened cart"))

        // The next start finds the report unsent while collection stays off; turning it on sends it.
        apps.removeAt(0).delete()
        startApp()
        val next = CrashlyticsHandle.getInstance()
        // The report left by the first run is found once. A second check reports none, though
        // nothing has been sent yet.
        assertEquals(mapOf("unsentReports" to true), crashlytics("checkForUnsentReports"))
        assertEquals(mapOf("unsentReports" to false), crashlytics("checkForUnsentReports"))
        // While collection is off, no "sent" folder exists.
        assertFalse(File(next.core.controller.root, "sent").exists())
        assertNull(crashlytics("setCrashlyticsCollectionEnabled", mapOf("enable" to true)))
        // Drained twice; only after both passes does the test expect the send to be complete.
        drain(next)
        drain(next)
        assertTrue(next.core.controller.completion.task.isComplete)
        // Exactly one report lands in "sent", and the event file is gone from the old session's
        // folder.
        assertEquals(1, File(next.core.controller.root, "sent").list()!!.size)
        assertEquals(0, session.list { _, name -> name.startsWith("event") }!!.size)
    }

    @Test
    fun crashlyticsEventsReachAnalyticsOnlyOnceTheConnectorIsThere() {
        // The provider starts unset, so the logger has no connector yet.
        val deferred = OptionalProvider<AnalyticsConnector>()
        val holder = ComponentHolder(deferred)
        val logged = ArrayList<String>()
        val params = Bundle().apply { putString("fatal", "1") }
        // Logged before the connector exists; only the later event shows up in `logged`, so this
        // one is dropped.
        holder.analyticsEventLogger.logEvent("_ae", params)
        deferred.set { AnalyticsConnector { origin, name, bundle -> logged.add("$origin $name ${bundle.getString("fatal")}") } }
        holder.analyticsEventLogger.logEvent("_ae", params)
        // The event reaches the connector with origin "clx" and the same bundle.
        assertEquals(listOf("clx _ae 1"), logged)
    }
}
