/*
 * Runs one of many small deferred actions chosen by kind, each reading its inputs from three
 * untyped slots fixed at construction. run() casts the slots to the types that kind expects and
 * hands them to a platform, plugin or library call, so a slot of the wrong type fails with a
 * ClassCastException only when the task runs. Kinds 0 to 12 have their own branches, and every
 * other value, negative ones included, takes the RTP branch at the end. The secondary constructor
 * always builds kind 2.
 */
package app.dispatch3

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.FragmentTransitionImpl
import androidx.fragment.app.boundsOnScreen
import app.bridge4.TaskRunner
import callbacks.ResultCallback
import calls.CallContext
import channel.ChannelHandler
import co.belrabex.hyperkyc.ui.custom.SimpleRvAdapter
import co.belrabex.hypersnapsdk.activities.HVQRScannerActivityInternal
import co.belrabex.hypersnapsdk.helpers.ImageComparisonHelper
import co.belrabex.hypersnapsdk.objects.HVError
import com.appsflyer.internal.AFb1rSDK
import com.google.firebase.perf.session.gauges.GaugeManager
import futures.ResultHolder
import com.google.common.util.concurrent.ListenableFuture
import crashlytics.CrashRecorder
import pigeon.dispatch.CrashlyticsHandle
import concurrent.EventRunnable
import deferred.DeferredCall
import errors.ErrorSink
import errors.ErrorWrapper
import java.util.concurrent.Executor
import http.CallHost
import retrofit2.Response
import retrofit2.Callback
import installation.CustomKeyTask
import installation.ElapsedMessageTask
import io.flutter.plugins.firebase.crashlytics.FlutterError
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin
import logging.WorkLogger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject
import com.google.firebase.perf.v1.ApplicationProcessState
import com.google.android.gms.tasks.TaskCompletionSource
import webview.WebViewCallbacks
import app.work.ExecutionListener
import app.work.FutureTaskHolder
import app.work.Presenter
import workspec.TaskKeyFactory
import java.io.IOException
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.ExecutionException

/**
 * The slots are public and read-only, and their meaning depends entirely on kind, so a caller must
 * pair each kind with values of matching types.
 */
class DispatchTask(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int
) : Runnable {

    /**
     * Builds an error-delivery task with the sink, message and throwable in the first, second and
     * third slots; the Int argument is not stored.
     */
    constructor(first: ErrorSink, i: Int, second: String?, third: Throwable?) : this(first, second, third, 2)

    override fun run() {
        // Only the kind 9 branch changes this, and it starts as true so an interrupted or failed
        // read of the result still reports a reschedule.
        var reschedule = true
        when (kind) {
            0 -> {
                val arguments = this.second as Map<String, Any?>
                val callback = this.third as TaskCompletionSource<Any?>
                // Any exception from the casts or submissions below goes to the completion source
                // instead of being thrown, but keys already submitted before the failure stay
                // submitted.
                try {
                    val flutterError: FlutterError
                    val core = CrashlyticsHandle.getInstance().core
                    // These arguments are cast to non-null types, so a missing exception,
                    // information, fatal, buildId or loadingUnits entry throws and ends in
                    // setException; only reason may be absent.
                    val message = arguments["exception"] as String
                    val reason = arguments["reason"] as String?
                    val information = arguments["information"] as String
                    val fatal = arguments["fatal"] as Boolean
                    val buildId = arguments["buildId"] as String
                    val loadingUnits = arguments["loadingUnits"] as List<String?>
                    // An empty buildId leaves key suffix 0 unset, but loading units still start at
                    // suffix 1.
                    if (buildId.isNotEmpty()) {
                        val buildCore = CrashlyticsHandle.getInstance().core
                        buildCore.workers.common.submit(
                            CustomKeyTask(buildCore, "com.crashlytics.flutter.build-id.0", buildId, 0)
                        )
                    }
                    // The counter is raised before use so suffix 0 stays reserved for buildId:
                    // buildId "b" with units ["u1", "u2"] gives build-id.0=b, build-id.1=u1 and
                    // build-id.2=u2.
                    var i = 0
                    for (unit in loadingUnits) {
                        i++
                        val unitCore = CrashlyticsHandle.getInstance().core
                        unitCore.workers.common.submit(
                            CustomKeyTask(unitCore, "com.crashlytics.flutter.build-id.$i", unit, 0)
                        )
                    }
                    // With message "boom" and reason "while building", the reason key gets "thrown
                    // while building" and the error text becomes "boom. Error thrown while
                    // building.".
                    if (reason != null) {
                        core.workers.common.submit(CustomKeyTask(core, "flutter_error_reason", "thrown $reason", 1))
                        flutterError = FlutterError("$message. Error thrown $reason.")
                    } else {
                        flutterError = FlutterError(message)
                    }
                    core.workers.common.submit(CustomKeyTask(core, "flutter_error_exception", message, 1))
                    val list = ArrayList<StackTraceElement>()
                    val elements = arguments["stackTraceElements"] as List<Map<String, Any>>
                    val stackTraceIterator = elements.iterator()
                    while (stackTraceIterator.hasNext()) {
                        // Entries the plugin cannot convert come back null and are dropped, so the
                        // trace can be shorter than the list sent.
                        val stackTraceElement = FlutterFirebaseCrashlyticsPlugin.toStackTraceElement(stackTraceIterator.next())
                        if (stackTraceElement != null) {
                            list.add(stackTraceElement)
                        }
                    }
                    flutterError.setStackTrace(list.toTypedArray<StackTraceElement>())
                    // The logged information is stamped with the milliseconds elapsed since
                    // core.startTime, measured at this moment.
                    if (!information.isEmpty()) {
                        core.workers.common.submit(
                            ElapsedMessageTask(core, System.currentTimeMillis() - core.startTime, information)
                        )
                    }
                    // Fatal errors go straight to CrashRecorder; non-fatal ones are queued on the
                    // common worker with an empty attribute map, after the keys submitted above.
                    if (fatal) {
                        CrashRecorder.record(flutterError)
                    } else {
                        core.workers.common.submit(EventRunnable(core, flutterError, Collections.emptyMap<Any, Any>(), 2))
                    }
                    // The caller's task completes with a null result only once every step above
                    // has finished without throwing.
                    callback.setResult(null)
                } catch (e: Exception) {
                    callback.setException(e)
                }
            }

            1 -> {
                val resultCallback = ResultCallback(6)
                val handler = (this.first as WebViewCallbacks.Handler)
                // The page event goes to the handler's api with a fresh ResultCallback as the
                // reply target; the WebView and the string may both be null.
                handler.api.onPageEvent(handler, this.second as WebView?, this.third as String?, resultCallback)
            }

            2 -> {
                // Wraps the message and throwable, either of which may be null, and hands the
                // wrapper to the sink from the first slot.
                val errorWrapper = ErrorWrapper(this.second as String?, this.third as Throwable?)
                (this.first as ErrorSink).deliver(errorWrapper)
            }

            3 -> {
                // The future and completer are not used here; they are packed into a TaskRunner
                // that is run by the executor from the first slot.
                val runner = TaskRunner(13, this.second as ListenableFuture<*>?, this.third as ResultHolder.Completer?)
                (this.first as Executor).execute(runner)
            }

            4 -> {
                val handler = this.first as FragmentTransitionImpl
                val rect = this.third as Rect
                val view = this.second as View
                handler.boundsOnScreen(view, rect)
            }

            5 -> {
                // For kinds 5 to 7 the slots are cast to nullable types and passed unchanged to
                // static helpers, so handling of null rests with those helpers.
                val adapter = this.first as SimpleRvAdapter<*, *>?
                val onCommitted = this.second as Function1<Any, Unit>?
                val list = this.third as List<Any>?
                SimpleRvAdapter.onListCommitted(adapter, onCommitted, list)
            }

            6 -> {
                val activity = this.first as HVQRScannerActivityInternal?
                val hVError = this.second as HVError?
                val jSONObject = this.third as JSONObject?
                HVQRScannerActivityInternal.finishWithResultOnUiThread(activity, hVError, jSONObject)
            }

            7 -> {
                val helper = this.first as ImageComparisonHelper?
                val bitmap = this.second as Bitmap?
                val bitmap2 = this.third as Bitmap?
                ImageComparisonHelper.compareAndNotify(helper, bitmap, bitmap2)
            }

            8 -> {
                val afb1rSDK = this.first as AFb1rSDK?
                val context = this.second as Context?
                val intent = this.third as Intent?
                // The served AppsFlyer's public call that takes the opened intent and its context.
                com.appsflyer.AppsFlyerLib.getInstance().performOnDeepLinking(intent!!, context!!)
            }

            9 -> {
                val presenter = this.first as Presenter
                val taskCanceller = this.second as ListenableFuture<*>
                val futureTaskHolder = this.third as FutureTaskHolder

                // When the result can't be read, reschedule stays true
                try {
                    // get() blocks this thread until the future finishes; its Boolean result
                    // decides whether listeners are told to reschedule.
                    reschedule = (taskCanceller.get()) as Boolean
                } catch (e: InterruptedException) {
                } catch (e: ExecutionException) {
                }

                // The presenter's lock guards its task map and listener list, so removal and
                // notification happen as one step against other holders of that lock.
                synchronized(presenter.lock) {
                    val taskKey = TaskKeyFactory.create(futureTaskHolder.spec)
                    val key = taskKey.workSpecId
                    // The identity check removes the entry only if it is still this holder, so a
                    // newer holder stored under the same work spec id is left in place.
                    if (presenter.findTask(key) === futureTaskHolder) presenter.removeTask(key)
                    WorkLogger.get().debug(
                        Presenter.TAG,
                        Presenter::class.java.simpleName + " " + key + " executed; reschedule = " + reschedule
                    )

                    // Listeners are called while the lock is held, in list order, each with the
                    // same key and reschedule flag.
                    for (listener in (presenter.listeners as ArrayList<ExecutionListener>)) {
                        listener.onExecuted(taskKey, reschedule)
                    }
                }
            }

            10 -> {
                // The call and its result are wrapped together, and a DeferredCall bound to the
                // same handler and context is passed alongside them.
                val context = CallContext(this.first as MethodCall?, this.second as MethodChannel.Result?)
                val handler = this.third as ChannelHandler
                handler.handle(context, DeferredCall(15, handler, context))
            }

            11 -> {
                val call = ((this.first as CallHost.PendingCall.Completion)).outer
                // A canceled call reports failure with IOException("Canceled") and never sees the
                // response; otherwise the response, possibly null, goes to onResponse.
                if (call.state.isCanceled()) {
                    (this.second as Callback<Any?>).onFailure(call, IOException("Canceled"))
                } else {
                    (this.second as Callback<Any?>).onResponse(call, (this.third as Response<Any?>?))
                }
            }

            12 -> {
                val gaugeManager = this.first as GaugeManager?
                val sessionId = this.second as String?
                val processState = this.third as ApplicationProcessState?
                GaugeManager.a(gaugeManager, sessionId, processState)
            }

            else -> {
                // Reached for kind 13 and above and for any negative kind.
                val source = (this.first as androidx.media3.exoplayer.rtsp.RtpDataLoadable)
                val value = this.second as String?
                val response = this.third as androidx.media3.exoplayer.rtsp.RtpDataChannel
                val holder = source.eventListener
                val listener = holder as androidx.media3.exoplayer.rtsp.RtspMediaPeriod.RtpLoadInfo
                // The transport string is stored on the load info before any setup, whether or not
                // a binary data listener follows.
                listener.transport = value
                val entry = response.interleavedBinaryDataListener
                val outer = listener.period
                // The entry is stored under the response's index and isUsingRtpTcp set only when the
                // response yields one; maybeSetupTracks runs either way.
                if (entry != null) {
                    val client = outer.rtspClient
                    val index = response.localPort
                    client.messageChannel.interleavedBinaryDataListeners.put(index, entry)
                    outer.isUsingRtpTcp = true
                }
                outer.maybeSetupTracks()
            }
        }
    }
}
