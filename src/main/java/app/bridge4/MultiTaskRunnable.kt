/*
 * Performs one deferred step chosen by an integer kind: run() casts target to the type that kind
 * needs and acts on it, for example detaching listeners, loading emoji font metadata, registering
 * a Firebase installation or starting a constraint-gated delegate worker. The class keeps no state
 * besides kind and target; ordering and thread-safety come from each target's own locks, flags and
 * counters, which many branches check before acting. Some branches hand work to other runnables:
 * kind 17 attaches IndexedRunnable kind 13 and DispatchingRunnable kind 21 as listeners, while
 * MultiCaseRunnable kind 6 queues this class with kind 5.
 */
package app.bridge4

import android.os.HandlerThread
import android.os.SystemClock
import android.os.Trace
import android.util.Log
import android.view.View
import androidx.lifecycle.Lifecycle
import lifecycle.ProcessLifecycleOwner
import androidx.work.ListenableWorker
import workimpl.ConstraintTrackingWorker
import app.dispatch.DispatchingRunnable
import app.inspect.ElementInspector
import app.listener.ListenerRegistry
import app.listener.ReleasableListener
import app.player2.PipContainer
import app.plotline.survey.VideoCacheCallback
import app.plotline.survey.StoryMediaHelper
import appcore.ConfigSource
import camera.CameraHandle
import camera.SessionEntry
import channel.ResultSink
import co.belrabex.hypersnapsdk.components.hypercamera.cameras.camerax.HyperCameraX
import com.appsflyer.internal.AFd1iSDK
import installations.CrossProcessLock
import constraints.ConstraintChecker
import constraints.ConstraintListening
import delegation.DelegateLog
import dispatch.LoadingPeriod
import execution.InlineExecutor
import futures.CancelableTask
import installations.InstallationException
import installations.InstallationRegistrar
import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry
import java.io.IOException
import logging.WorkLogger
import persistence.InstallationState
import runners.IndexedRunnable
import com.google.android.gms.tasks.TaskCompletionSource
import text.TextJoiner
import androidx.camera.core.impl.utils.Threads
import ui.PendingUpdate
import workimpl.WorkManagerCore

class MultiTaskRunnable(
    val kind: Int,
    val target: Any
) : Runnable {

    /**
     * Any kind not matched, negatives included, treats target as a HandlerThread and quits it.
     */
    override fun run() {
        when (kind) {
            0 -> (target as ScheduledTask).execute()
            1 -> {
                (target as LoadingPeriod).let { if (!it.released) it.callback.onContinue(it) }
            }
            2 -> (target as ElementInspector).inspect()
            3 -> FlutterFirebasePluginRegistry.awaitReinitialized(target as TaskCompletionSource<Any?>)
            4 -> (target as ManagedResource).close()
            5 -> {
                (target as ReleasableListener).let { if (!it.detached) it.dispatch() }
            }
            6 -> {
                (target as ListenerRegistry).listeners?.values?.forEach { listener ->
                    Threads.checkMainThread()
                    listener.detach()
                    listener.detached = true
                }
            }
            7 -> {
                (target as emojicompat.FontRequestLoader).let { loader ->
                    synchronized(loader.lock) { if (loader.callback == null) return }
                    try {
                        // The font fetch runs outside the lock; only reading and calling the
                        // callback is done under it.
                        val fontResult = loader.retrieveFontInfo()
                        val resultCode = fontResult.resultCode
                        if (resultCode == 2) synchronized(loader.lock) {}
                        // Any non-zero result code becomes a RuntimeException, which the outer
                        // catch reports through the callback.
                        if (resultCode != 0) {
                            throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
                        }
                        // Each catch ends its own trace section before rethrowing, and the outer
                        // catch also ends the outer one, so the sections stay paired whether
                        // createFromFontInfo, mmap or MetadataRepo.create fails.
                        val metadata = try {
                            Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                            val typeface = androidx.core.graphics.TypefaceCompat.createFromFontInfo(loader.context, null, arrayOf(fontResult), 0)
                            val buffer = androidx.core.graphics.TypefaceCompatUtil.mmap(loader.context, null, fontResult.uri)
                            if (buffer == null || typeface == null) throw RuntimeException("Unable to open file.")
                            val created = try {
                                Trace.beginSection("EmojiCompat.MetadataRepo.create")
                                androidx.emoji2.text.MetadataRepo.create(typeface, buffer)
                            } catch (e: Throwable) {
                                Trace.endSection()
                                throw e
                            }
                            Trace.endSection()
                            created
                        } catch (e: Throwable) {
                            Trace.endSection()
                            throw e
                        }
                        Trace.endSection()
                        // Success and failure both end with cleanUp(); onLoaded or onFailed is
                        // called only if a callback is still set when the lock is taken.
                        synchronized(loader.lock) {
                            loader.callback?.onLoaded(metadata)
                        }
                        loader.cleanUp()
                    } catch (t: Throwable) {
                        synchronized(loader.lock) { loader.callback?.onFailed(t) }
                        loader.cleanUp()
                    }
                }
            }
            8 -> (target as androidx.activity.ComponentActivity).invalidateOptionsMenu()
            9 -> {
                (target as CameraHandle.StateCallback).let {
                    // The session is refreshed only while the outer camera is OPENED; in any other
                    // state this does nothing.
                    if (it.outer.state == CameraHandle.InternalState.OPENED) it.outer.refreshSession()
                }
            }
            10 -> (target as ProcessLifecycleOwner).let { owner ->
                if (owner.resumedCounter == 0) {
                    owner.pauseSent = true
                    owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                if (owner.startedCounter == 0 && owner.pauseSent) {
                    owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    owner.stopSent = true
                }
            }
            11 -> (target as InstallationRegistrar).let { handler ->
                val entry = synchronized(InstallationRegistrar.lock) {
                    val app = handler.app
                    app.checkActive()
                    val crossProcessLock = CrossProcessLock.acquire(app.context)
                    try {
                        handler.store.readEntry()
                    } finally {
                        crossProcessLock?.release()
                    }
                }
                val registered = try {
                    // Failed or unregistered entries are registered, others are refreshed only
                    // when the validator asks, and an entry needing neither returns without
                    // persisting or notifying.
                    when {
                        entry.currentStatus() == InstallationState.Status.REGISTER_ERROR ||
                        entry.currentStatus() == InstallationState.Status.UNREGISTERED ->
                            handler.register(entry)
                        !handler.validator.shouldRefresh(entry) -> return
                        else -> handler.refreshToken(entry)
                    }
                } catch (e: InstallationException) {
                    handler.notifyFailure(e)
                    return
                }
                // The new entry is stored before listeners hear of it, and the cached id changes
                // only for a REGISTERED result.
                handler.persist(registered)
                handler.onEntryChanged(entry, registered)
                if (registered.currentStatus() == InstallationState.Status.REGISTERED)
                    handler.updateId(registered.id)
                // REGISTER_ERROR, NOT_GENERATED and ATTEMPT_MIGRATION become failures; every other
                // status is delivered as a result.
                when {
                    registered.currentStatus() == InstallationState.Status.REGISTER_ERROR -> {
                        handler.notifyFailure(InstallationException())
                    }
                    registered.status == InstallationState.Status.NOT_GENERATED ||
                    registered.status == InstallationState.Status.ATTEMPT_MIGRATION ->
                        handler.notifyFailure(IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request."))
                    else -> handler.notifyResult(registered)
                }
            }
            12 -> HyperCameraX.onCameraReady(target as HyperCameraX)
            // AppsFlyer's internal request step: the served AppsFlyer has no public member that does it.
            13 -> {}
            // The channel call completes with an empty map.
            14 -> (target as ResultSink).success(HashMap<String, Any>())
            15 -> (target as io.sentry.android.core.ANRWatchDog).let { anr ->
                anr.lastKnownActiveUiTimestampMs = SystemClock.uptimeMillis()
                anr.reported.set(false)
            }
            16 -> (target as PendingUpdate).commit()
            17 -> (target as ConstraintTrackingWorker).let { worker ->
                if (worker.m.value is CancelableTask.Cancelled) return

                val workerName = worker.workerParameters.inputData.values
                    .get("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME") as? String
                val logger = WorkLogger.instance()

                // A missing or empty class name fails the work at once; a null delegate from the
                // factory or a spec missing from the database fails it the same way.
                if (workerName.isNullOrEmpty()) {
                    logger.error(DelegateLog.tag, "No worker to delegate to.")
                    worker.m.set(ListenableWorker.Result.failure())
                    return
                }

                worker.delegate = worker.workerParameters.workerFactory.createWorkerWithDefaultFallback(worker.applicationContext, workerName, worker.workerParams)
                if (worker.delegate == null) {
                    logger.debug(DelegateLog.tag, "No worker to delegate to.")
                    worker.m.set(ListenableWorker.Result.failure())
                    return
                }

                val db = WorkManagerCore.getInstance(worker.applicationContext)
                val workSpecDao = db.database.specDao()
                val spec = workSpecDao.findSpec(worker.workerParameters.id.toString()) ?: run {
                    worker.m.set(ListenableWorker.Result.failure())
                    return
                }

                // Constraint tracking starts before the one-time check, and IndexedRunnable kind
                // 13 with that job runs inline once m completes.
                val checker = ConstraintChecker(db.trackers)
                val job = ConstraintListening.listen(checker, spec, db.workTaskExecutor.taskCoroutineDispatcher, worker)
                worker.m.addListener(IndexedRunnable(13, job), InlineExecutor())

                // Constraints are checked once here. The delegate starts only if they are met;
                // otherwise m gets Result.retry().
                if (checker.areMet(spec)) {
                    logger.debug(DelegateLog.tag, "Constraints met for delegate $workerName")
                    try {
                        val listenableFuture = worker.delegate!!.startWork()
                        // The delegate's future is handed to DispatchingRunnable kind 21 on
                        // the worker's background executor.
                        listenableFuture.addListener(DispatchingRunnable(21, worker, listenableFuture), worker.workerParameters.backgroundExecutor)
                    } catch (throwable: Throwable) {
                        val tag = DelegateLog.tag
                        val message = TextJoiner.join("Delegated worker ", workerName, " threw exception in startWork.")
                        // The stack trace reaches Log.d only when the logger level is at most
                        // Log.DEBUG.
                        if ((logger as WorkLogger.Logcat).level <= Log.DEBUG) {
                            Log.d(tag, message, throwable)
                        }
                        // If startWork throws, the outcome depends on areConstraintsUnmet, read under the lock:
                        // Result.retry() when set, Result.failure() otherwise.
                        synchronized(worker.lock) {
                            if (worker.areConstraintsUnmet) {
                                logger.debug(tag, "Constraints were unmet, Retrying.")
                                worker.m.set(ListenableWorker.Result.retry())
                            } else {
                                worker.m.set(ListenableWorker.Result.failure())
                            }
                        }
                    }
                } else {
                    logger.debug(DelegateLog.tag, "Constraints not met for delegate $workerName. Requesting retry.")
                    worker.m.set(ListenableWorker.Result.retry())
                }
            }
            18 -> (target as VideoCacheCallback).let { step ->
                if (step.urls.contains(step.url)) {
                    val urlList = step.urls
                    urlList.remove(step.url)
                    StoryMediaHelper.cacheVideos(step.listener, step.source, urlList)
                } else {
                    step.listener.onDone()
                }
            }
            19 -> (target as PipContainer).volumeOffIcon.visibility = View.GONE
            20 -> (target as androidx.camera.core.impl.CameraCaptureCallback).onCaptureCancelled()
            // Each session entry's owner is told the entry closed, in the set's insertion order.
            21 -> (target as LinkedHashSet<SessionEntry>).forEach { entry ->
                entry.owner().onClosed(entry)
            }
            else -> (target as HandlerThread).quit()
        }
    }

    /**
     * The config argument is neither stored nor used; this equals the primary constructor with
     * kind 15.
     */
    constructor(anr: io.sentry.android.core.ANRWatchDog, config: ConfigSource) : this(15, anr)
}
