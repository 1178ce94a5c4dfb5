/*
 * Runs one deferred job chosen by the integer taskType, casting the three captured values to the
 * types that job needs. Most branches are single forwarding calls. The longer ones build a
 * Firebase initialize response and complete a TaskCompletionSource, decide whether a Recorder
 * needs a fresh VideoEncoderSession for a SurfaceRequest, or run a list of SQL operations as a
 * batch and report once to an EventSink. The meaning of primary, secondary and tertiary differs
 * per taskType, so a mismatched pairing fails with a ClassCastException only when run is invoked.
 */
package app.dispatch2

import androidx.camera.core.Logger
import app.listener.Listeners
import androidx.camera.video.VideoEncoderSession
import app.task.Slide
import androidx.camera.core.impl.CameraCaptureCallback
import app.task.SessionObserver
import com.google.common.util.concurrent.ListenableFuture
import androidx.concurrent.futures.CallbackToFutureAdapter
import webview.WebViewCallbacks
import app.plotline.survey.EncoderConfigureResolver
import app.story.DispatchingCallback
import app.story.RedirectListenerAdapter
import com.google.firebase.FirebaseApp
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import app.batch.BatchOperation
import android.content.Context
import android.os.Bundle
import android.util.Pair
import android.webkit.WebView
import androidx.camera.core.impl.SessionConfig
import androidx.camera.core.impl.Timebase
import androidx.fragment.app.SpecialEffectsControllerAccess
import androidx.fragment.app.FragmentTransitionAccess
import co.belrabex.hyperkyc.ui.form.FormFragment
import co.belrabex.hypersnapsdk.activities.HVQRScannerActivityInternal
import co.belrabex.hypersnapsdk.objects.HVError
import com.clevertap.android.sdk.pushnotification.fcm.CTFirebaseMessagingReceiver
import com.google.firebase.perf.session.gauges.GaugeManager
import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry
import io.sentry.android.core.ActivityLifecycleIntegration
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import callbacks.ResultCallback
import androidx.camera.core.DynamicRange
import androidx.camera.core.SurfaceRequest
import channel.MethodCall
import channel.EventSink
import app.checks.Preconditions
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.camera.core.impl.utils.futures.Futures
import com.google.firebase.perf.v1.ApplicationProcessState
import com.google.firebase.components.EventBus
import com.google.firebase.events.Event
import sqlite.SqfliteDatabase
import androidx.camera.video.Recorder
import androidx.camera.video.MediaSpec
import androidx.camera.core.impl.utils.Threads

/**
 * Runnable that performs one of several deferred tasks, selected by [taskType],
 * on the three captured values.
 */
class DispatchTask(
    val primary: Any?,
    val secondary: Any?,
    val tertiary: Any?,
    val taskType: Int
) : Runnable {
    /**
     * Dispatches on taskType, and any value outside 0 to 12 falls to the else branch, so 13 and 99
     * both run the gauge call.
     */
    override fun run() {
        when (taskType) {
            // Case 0 gathers the app's name, options, data collection flag and plugin constants,
            // and any exception on the way, including the two null checks below, goes to the
            // completion source instead of leaving run.
            0 -> {
                val app = secondary as FirebaseApp
                val callback = tertiary as TaskCompletionSource<Any?>
                try {
                    // checkNotDeleted runs before the name is read and again before the options
                    // are read, so a deleted app fails the task here.
                    app.checkNotDeleted()
                    val name = app.name
                    app.checkNotDeleted()
                    val options = FirebaseMessagingApi.toPigeonOptions(app.options)
                    val dataCollectionEnabled = app.isDataCollectionDefaultEnabled()
                    // Tasks.await blocks this thread until the registry's task finishes, so this
                    // branch must not run on the main thread, and a failed task makes await throw
                    // into the catch below.
                    val pluginConstants = Tasks.await(FlutterFirebasePluginRegistry.getPluginConstantsForFirebaseApp(app))
                    val response = FirebaseMessages.InitializeResponse()
                    // These checks keep the response's name and pluginConstants from being left
                    // unset, failing the whole task instead.
                    if (name == null) {
                        throw IllegalStateException("Nonnull field \"name\" is null.")
                    }
                    response.name = name
                    response.options = options
                    response.isAutomaticDataCollectionEnabled = dataCollectionEnabled
                    if (pluginConstants == null) {
                        throw IllegalStateException("Nonnull field \"pluginConstants\" is null.")
                    }
                    response.pluginConstants = pluginConstants
                    // Reached only when every step succeeded, so the completion source gets
                    // exactly one outcome from this branch.
                    callback.setResult(response)
                } catch (e: Exception) {
                    callback.setException(e)
                }
            }
            // Case 1 hands the dynamic range to the renderer and completes with null, while only a
            // RuntimeException is routed to setException.
            1 -> {
                val request = secondary as DynamicRange
                val completer = tertiary as CallbackToFutureAdapter.Completer<Any?>
                val listeners = primary as Listeners
                try {
                    listeners.renderer.handle(request)
                    completer.set(null)
                } catch (e: RuntimeException) {
                    completer.setException(e)
                }
            }
            // Case 2 forwards the event and map entry to the bus with no error handling of its
            // own.
            2 -> {
                val key = secondary as Event<*>
                val entry = tertiary as Map.Entry<*, *>
                (primary as EventBus).dispatch(key, entry)
            }
            // Case 3 flushes the CleverTap instance for the account id in the extras, and when
            // that key is absent the empty default is passed through.
            3 -> {
                val context = secondary as Context
                val extras = tertiary as Bundle
                val receiver = primary as CTFirebaseMessagingReceiver
                try {
                    val cleverTap = com.clevertap.android.sdk.CleverTapAPI.getGlobalInstance(context, extras.getString("wzrk_acct_id", ""))
                    // getGlobalInstance may return null, in which case nothing is flushed but the
                    // receiver is still finished.
                    if (cleverTap != null) {
                        cleverTap.flush()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    com.clevertap.android.sdk.Logger.v("CTRM", "Failed executing CTRM flushQueueSync thread.", e)
                } finally {
                    // The finally block finishes the receiver and cancels its timer whether the
                    // flush succeeded, threw or was skipped.
                    receiver.finishReceiverAndCancelTimer("flush from receiver is done!")
                }
            }
            // Case 4 decides whether the recorder's current encoder session can serve this
            // SurfaceRequest or must be replaced, and createNewEncoderSession stays false for a
            // request that is already serviced.
            4 -> {
                val header = primary as Recorder
                val surfaceRequest = secondary as SurfaceRequest
                var createNewEncoderSession = false
                if (!surfaceRequest.isServiced()) {
                    val oldSession = header.mVideoEncoderSession
                    // For an unserviced request, uninitialized, paused and released sessions are
                    // replaced, and an unlisted state throws, so a new VideoEncoderSession.State
                    // value needs a branch here.
                    when (oldSession.mVideoEncoderState) {
                        VideoEncoderSession.State.UNINITIALIZED -> createNewEncoderSession = true
                        VideoEncoderSession.State.PAUSED,
                        VideoEncoderSession.State.RELEASED -> createNewEncoderSession = true
                        VideoEncoderSession.State.CONFIGURED,
                        VideoEncoderSession.State.INITIALIZING -> {
                            // The current session is only kept for the same request while no persistent recording runs
                            if (!(oldSession.mSurfaceRequest === surfaceRequest)) {
                                createNewEncoderSession = true
                            } else if ((header.isPersistentRecordingInProgress())) {
                                createNewEncoderSession = true
                            }
                        }
                        else -> throw IllegalStateException("State " + oldSession.mVideoEncoderState + " is not handled")
                    }
                }
                if (createNewEncoderSession) {
                    // The new session shares the recorder's encoder factory, sequential executor
                    // and executor.
                    val newSession = VideoEncoderSession(header.mVideoEncoderFactory, header.mSequentialExecutor, header.mExecutor)
                    // The current media spec value is read and passed on with the resolved encoder
                    // profiles to the configure step.
                    val audioConfig = Recorder.getObservableData(header.mMediaSpec) as MediaSpec
                    val storage = header.mResolvedEncoderProfiles
                    // Only an UNINITIALIZED session is configured, and any other state yields an
                    // already failed future naming that state.
                    val configureFuture: ListenableFuture<*> = when (newSession.mVideoEncoderState) {
                        VideoEncoderSession.State.UNINITIALIZED -> {
                            // The session moves to INITIALIZING and records the request before its
                            // futures and configure resolver are created.
                            newSession.mVideoEncoderState = VideoEncoderSession.State.INITIALIZING
                            newSession.mSurfaceRequest = surfaceRequest
                            Logger.d("VideoEncoderSession", "Create VideoEncoderSession: $newSession")
                            // The released and ready-to-release futures are created up front, and
                            // the second stores its completer on the session so it can be
                            // completed later.
                            newSession.mReleasedFuture = CallbackToFutureAdapter.getFuture(DispatchingCallback(9, newSession))
                            newSession.mReadyToReleaseFuture = CallbackToFutureAdapter.getFuture<Any?> { newSession.mReadyToReleaseCompleter = it; "ReadyToReleaseFuture $newSession" }
                            val callback = tertiary as Timebase
                            val future = CallbackToFutureAdapter.getFuture(EncoderConfigureResolver(newSession, surfaceRequest, callback, storage, audioConfig))
                            // SessionObserver runs on the session's executor, and the returned
                            // wrapper stops a cancel of the outer future from cancelling the
                            // configure work.
                            Futures.addCallback(future, SessionObserver(newSession), newSession.mExecutor)
                            Futures.nonCancellationPropagating(future)
                        }
                        else -> Futures.immediateFailedFuture<Any?>(IllegalStateException("configure() shouldn't be called in " + newSession.mVideoEncoderState))
                    }
                    // The recorder points at the new session before the configure outcome is
                    // known, so the Slide callback on the sequential executor sees the session
                    // being configured.
                    header.mVideoEncoderSession = newSession
                    Futures.addCallback(configureFuture, Slide(header, newSession), header.mSequentialExecutor)
                } else {
                    // Reached both for an already serviced request and when the current session is
                    // kept, and nothing is changed in either case.
                    Logger.w("Recorder", "Ignore the SurfaceRequest " + surfaceRequest + " isServiced: " + surfaceRequest.isServiced() + " VideoEncoderSession: " + header.mVideoEncoderSession + " has been configured with a persistent in-progress recording.")
                }
            }
            // Case 5 must run on the main thread, and the precondition throws before any state
            // changes otherwise.
            5 -> {
                Preconditions.checkState("Surface update cancellation should only occur on main thread.", Threads.isMainThread())
                (primary as AtomicBoolean).set(true)
                // The flag is set first, then the callback is removed from both the capture
                // config's list and the single-camera list, covering either list it was added to.
                val item = tertiary as CameraCaptureCallback
                val builder = secondary as SessionConfig.Builder
                builder.mCaptureConfigBuilder.mCameraCaptureCallbacks.remove(item)
                builder.mSingleCameraCaptureCallbacks.remove(item)
            }
            // Case 6 reports a page start for this web view and string through the client's api,
            // with a ResultCallback built for this call.
            6 -> {
                val webView = secondary as WebView
                val result = tertiary as String
                val callback = ResultCallback(6)
                val adapter = primary as WebViewCallbacks.Client
                adapter.api.onPageStarted(adapter, webView, result, callback)
            }
            // Case 7 calls the shared element hook with both operations' fragments, the
            // transition's pop flag and its last shared element views.
            7 -> {
                val callback = tertiary as androidx.fragment.app.DefaultSpecialEffectsControllerAccess.TransitionInfo
                FragmentTransitionAccess.callSharedElementStartEnd((primary as SpecialEffectsControllerAccess.Operation).fragment, (secondary as SpecialEffectsControllerAccess.Operation).fragment, callback.isPop, callback.sharedElementLastInViews)
            }
            8 -> {
                FormFragment.DynamicListV2.a(primary as FormFragment.DynamicListV2, secondary as FormFragment, tertiary as JSONArray)
            }
            // The error and JSON result are both nullable, so either may be absent when the
            // scanner finishes.
            9 -> {
                HVQRScannerActivityInternal.finishWithResult(primary as HVQRScannerActivityInternal, secondary as HVError?, tertiary as JSONObject?)
            }
            10 -> {
                (primary as ActivityLifecycleIntegration).onFirstFrameDrawn(secondary as io.sentry.ISpan, tertiary as io.sentry.ISpan)
            }
            // Case 11 runs a batch of SQL operations from the method call and reports a single
            // outcome to the sink: an error, null, or the list of per-operation results.
            11 -> {
                val database = primary as SqfliteDatabase
                val methodCall = secondary as MethodCall
                val methodResult = tertiary as EventSink

                // Comparing with true treats a missing or non-boolean argument as false, so both
                // flags default to off.
                val noResult = true == methodCall.argument("noResult")
                val continueOnError = true == methodCall.argument("continueOnError")
                // The operations argument must be present, since null cannot be cast to the
                // non-null list type, and an empty list leads straight to the success report.
                val operations = methodCall.argument("operations") as List<Map<String, Any>>

                val results = ArrayList<Any?>()

                for (operation in operations) {
                    // Each operation map becomes its own BatchOperation, whose result or error is
                    // appended to the shared results list.
                    val batchMethodCall = BatchOperation(operation, noResult)
                    val cmd = batchMethodCall.getMethod()
                    val sqlError = batchMethodCall.error

                    // Each supported command follows one rule: on success the result is appended,
                    // on failure with continueOnError the error is appended, otherwise the batch
                    // stops. Example: with continueOnError off, insert succeeds, update fails, and
                    // the query after it never runs.
                    val success = when (cmd) {
                        "execute" -> {
                            if (database.execute(batchMethodCall)) {
                                // Only execute marks the operation successful with null before
                                // adding its result, while the other commands add their result
                                // directly.
                                batchMethodCall.success(null)
                                batchMethodCall.addResult(results)
                                true
                            } else if (continueOnError) {
                                batchMethodCall.addError(results)
                                true
                            } else {
                                false
                            }
                        }
                        "insert" -> {
                            if (database.insert(batchMethodCall)) {
                                batchMethodCall.addResult(results)
                                true
                            } else if (continueOnError) {
                                batchMethodCall.addError(results)
                                true
                            } else {
                                false
                            }
                        }
                        "query" -> {
                            if (database.query(batchMethodCall)) {
                                batchMethodCall.addResult(results)
                                true
                            } else if (continueOnError) {
                                batchMethodCall.addError(results)
                                true
                            } else {
                                false
                            }
                        }
                        "update" -> {
                            if (database.update(batchMethodCall)) {
                                batchMethodCall.addResult(results)
                                true
                            } else if (continueOnError) {
                                batchMethodCall.addError(results)
                                true
                            } else {
                                false
                            }
                        }
                        else -> {
                            // An unknown command ends the whole batch at once with bad_param,
                            // whatever continueOnError is and whatever results were gathered.
                            methodResult.error("bad_param", "Batch method '" + cmd + "' not supported", null)
                            return
                        }
                    }

                    if (!success) {
                        if (!continueOnError) {
                            // The failing operation's code, message and details are sent, and
                            // results collected so far are dropped.
                            methodResult.error(sqlError.code, sqlError.message, sqlError.details)
                            return
                        }
                    }
                }

                // With noResult the sink gets null even though results were collected, otherwise
                // it gets the results list in operation order.
                if (noResult) {
                    methodResult.success(null)
                } else {
                    methodResult.success(results)
                }
            }
            12 -> {
                // Case 12 forwards an upstream-discarded event to the media source list's event
                // listener, unpacking an index and a MediaPeriodId from the pair.
                val dispatcher = (primary as androidx.media3.exoplayer.MediaSourceList.ForwardingEventListener).mediaSourceList.eventListener
                val pair = secondary as Pair<*, *>
                // The period index may be null; the cast keeps that null and !! then throws on it.
                dispatcher.onUpstreamDiscarded(
                    (pair.first as Int?)!!,
                    pair.second as androidx.media3.exoplayer.source.MediaSource.MediaPeriodId,
                    tertiary as MediaLoadData
                )
            }
            else -> {
                GaugeManager.d(primary as GaugeManager, secondary as String, tertiary as ApplicationProcessState)
            }
        }
    }
}
