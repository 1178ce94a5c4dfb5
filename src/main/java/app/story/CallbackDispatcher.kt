/*
 * Routes many unrelated library callbacks through one class: each instance holds a kind number and
 * a target object, and each interface method casts the target to the type its kind expects and
 * forwards the call. Completer-based futures, deferred component providers, task failure reports,
 * channel replies and channel message handlers arrive here, as do activity results, method calls
 * and recorded-video events. Message handlers read positional arguments from the incoming list,
 * run one call, and reply with a one-element list on success or a wrapped error list on failure.
 * Kind and target are fixed at construction, and a target of the wrong type fails with a cast
 * exception when the method runs.
 */
package app.story

import androidx.activity.result.ActivityResultCallback
import analytics.AnalyticsConnector
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.HttpAuthHandler
import androidx.activity.result.ActivityResult
import camera.CameraOperation
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.CameraInfo
import capture.CaptureRequestState
import com.google.android.exoplayer2.Player
import channels.CallChannel
import channels.ChannelCall
import channels.MessageChannel
import channels.MethodResult
import io.flutter.plugin.common.BasicMessageChannel
import co.belrabex.encoder.HyperVideoListener
import co.belrabex.hyperkyc.webCore.ui.HKConfigLoadingActivity
import co.belrabex.hyperkyc_flutter.HyperkycFlutterPlugin
import co.belrabex.hypersnapsdk.liveness.ui.texturetracker.TextureFragment
import com.clevertap.android.sdk.CleverTapAPI
import androidx.core.content.ContextCompat
import concurrent.FutureCallbacks
import concurrent.PendingFuture
import crashevents.BreadcrumbSource
import crashevents.EventSender
import crashevents.TimedEventLogger
import crashlog.Logger
import crashlog.NativeComponent
import crashlog.NativeComponentHolder
import crashreport.AnalyticsListener
import crashreport.AnalyticsProxy
import fetching.DataFetcher
import fetching.FetchTask
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.camera.core.impl.utils.futures.AsyncFunction
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import io.flutter.plugins.camerax.GeneratedCameraXLibrary
import io.flutter.plugins.camerax.LongResult
import io.flutter.plugins.camerax.ImageCaptureHostApiImpl
import io.flutter.plugins.camerax.JavaObjectHostApiImpl
import io.flutter.plugins.camerax.ObserverFlutterApiWrapper
import io.flutter.plugins.camerax.ObserverHostApiImpl
import io.flutter.plugins.camerax.PreviewHostApiImpl
import io.flutter.plugins.camerax.ProcessCameraProviderHostApiImpl
import io.flutter.plugins.camerax.FocusMeteringCallback
import io.flutter.plugins.camerax.CameraControlHostApiImpl
import io.flutter.plugins.camerax.CameraInfoHostApiImpl
import io.flutter.plugins.camerax.CaptureRequestOptionsHostApiImpl
import io.flutter.plugins.camerax.FocusMeteringActionHostApiImpl
import pigeon.ChannelErrors
import player.PlayerApi
import player.PlayerMessages
import processing.SurfaceOutputState
import androidx.camera.lifecycle.ProcessCameraProvider
import storage.StorageApi
import storage.StorageMessages
import tasks.FailureListener
import webview.ChannelError
import webview.ChromeClientApi
import webview.ReplyFunction
import webview.ValueCallbackBridge
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.Unit

// One callback object whose role is selected by kind.
class CallbackDispatcher(val kind: Int, val target: Any?) : Deferred.DeferredHandler<Any?>,
    CallbackToFutureAdapter.Resolver<Any?>, FailureListener<Any?>, AsyncFunction<Any?, Any?>, MessageChannel.Reply<Any?>,
    MessageChannel.Handler<Any?>,
    ActivityResultCallback<Any?>,
    CallChannel.CallHandler, HyperVideoListener {
    /**
     * Failure callback used with a String target: it builds a log message from that id and logs it
     * with the exception attached. The failure itself is not rethrown or recorded anywhere else.
     */
    override fun onFailure(failure: Any?) {
        // The cast accepts null, so a null failure is logged with no throwable rather than
        // throwing here.
        val exception = failure as Exception?
        val message = "Failed to update message read state for id:" + (target as String?)
        // Logs only when CleverTap's debug level is strictly above the INFO level value. A level
        // equal to INFO logs nothing.
        if (CleverTapAPI.getDebugLevel() > CleverTapAPI.LogLevel.INFO.intValue()) {
            Log.d("CleverTap", message, exception)
        }
    }

    /**
     * Ignores the input value and returns the future already held by the CameraOperation target.
     * The result therefore does not depend on what the previous stage produced.
     */
    override fun apply(input: Any?): PendingFuture<Any?> {
        return (target as CameraOperation).future
    }

    /**
     * Stores or hands off the completer according to kind, then returns a tag string.
     * CallbackToFutureAdapter uses the returned object only as a debug label for the future it
     * builds. Kind 2 stores the completer in a CaptureRequestState, 5 in a SurfaceOutputState and
     * 15 in an AtomicReference. Any other kind treats the target as a DataFetcher.FetchRequest.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        if (kind != 2) {
            if (kind != 5) {
                if (kind != 15) {
                    val request = target as DataFetcher.FetchRequest
                    // The completer is passed into a FetchTask run on the fetcher's executor. The
                    // future therefore completes later, on that executor, and not during this
                    // call.
                    request.`this$0`.executor.execute(FetchTask(request, completer, 1))
                    return "fetchData"
                }
                (target as AtomicReference<Any?>).set(completer)
                return "Data closed"
            }
            val output = target as SurfaceOutputState
            // The future completes when whoever owns this SurfaceOutputState calls the stored
            // closeCompleter. Storing it here is the only link between the two.
            output.closeCompleter = completer
            return "SurfaceOutputImpl close future complete"
        }
        val state = target as CaptureRequestState
        // The state keeps the completer so that its owner can later resolve the future returned to
        // the caller.
        state.completer = completer
        return "RequestCompleteFuture"
    }

    /**
     * Forwards the activity result to the static flow-result handler, with the target activity as
     * its first argument.
     */
    override fun onActivityResult(result: Any?) {
        HKConfigLoadingActivity.onFlowResult(
            target as HKConfigLoadingActivity,
            result as ActivityResult
        )
    }

    /**
     * Runs once the deferred dependency becomes available. Kind 1 wires an analytics connector
     * into an AnalyticsProxy, and any other kind stores a native component in a
     * NativeComponentHolder.
     */
    override fun handle(provider: Provider<Any?>) {
        if (kind != 1) {
            val holder = target as NativeComponentHolder
            // Log level 3 is Android's DEBUG, so this message appears only when debug logging is
            // enabled for that tag.
            if (Log.isLoggable("FirebaseCrashlytics", 3)) Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null)
            val component = provider.get() as NativeComponent
            // The holder keeps the component in an atomic reference, so readers on other threads
            // see either nothing or the fully obtained component.
            holder.component.set(component)
            return
        }
        val proxy = target as AnalyticsProxy
        val logger = Logger.instance
        logger.debug("AnalyticsConnector now available.")
        val connector = provider.get() as AnalyticsConnector
        val eventSender = EventSender(connector)
        val listener = AnalyticsListener(0)
        // Tries the "clx" origin first. A null handle means registration under that origin was
        // refused.
        var handle = connector.registerListener("clx", listener)
        if (handle == null) {
            if (Log.isLoggable("FirebaseCrashlytics", 3)) Log.d("FirebaseCrashlytics", "Could not register AnalyticsConnectorListener with Crashlytics origin.", null)
            // Falls back to the "crash" origin. Success on the fallback is reported with a
            // warning, but the listener is used just the same.
            handle = connector.registerListener("crash", listener)
            if (handle != null) Log.w("FirebaseCrashlytics", "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.", null)
        }
        // A handle from either origin leads to the same setup. If both registrations return null,
        // only a warning is logged and the proxy keeps its existing fields.
        if (handle != null) {
            logger.debug("Registered Firebase Analytics listener.")
            val breadcrumbSource = BreadcrumbSource()
            val eventLogger = TimedEventLogger(eventSender, TimeUnit.MILLISECONDS)
            // Under the proxy's lock, the queued handlers are moved into the new breadcrumb
            // source, and then the listener and the proxy get the same source and logger. Other
            // code that locks the proxy sees either none of these changes or all of them.
            synchronized(proxy) {
                // Handlers queued on the proxy before the connector existed are registered here,
                // so they start getting breadcrumbs from now on.
                for (handler in proxy.pendingHandlers) breadcrumbSource.register(handler)
                listener.breadcrumbSource = breadcrumbSource
                listener.eventLogger = eventLogger
                proxy.breadcrumbSource = breadcrumbSource
                proxy.eventLogger = eventLogger
            }
        } else logger.warn("Could not register Firebase Analytics listener; a listener is already registered.", null)
    }

    /**
     * Decodes a reply to an outgoing channel call and reports it to the stored Result callback.
     * Kind 9 names the removeStrongReference channel in its connection error, and every other kind
     * names the onJsAlert channel. The decoding is the same for both.
     */
    override fun onMessage(response: Any?) {
        // A list with more than one element is an error triple of code, message and details. For
        // example, ["E", "bad", null] becomes a failure with a ChannelError. A list of zero or one
        // element is a success, and a non-list reply, including null, becomes a connection error.
        if (kind != 9) {
            val callback = target as (Result<Unit>) -> Unit
            if (response is List<*>) {
                if (response.size > 1) {
                    callback(Result.failure(ChannelError(
                        response[0] as String, response[1] as String, response[2] as String?)))
                } else callback(Result.success(Unit))
            } else callback(Result.failure(ChannelErrors.createConnectionError("dev.flutter.pigeon.webview_flutter_android.WebChromeClient.onJsAlert")))
        } else {
            // This branch reads the reply the same way as the other branch; only the channel name
            // in the connection error differs.
            val callback = target as (Result<Unit>) -> Unit
            if (response is List<*>) {
                if (response.size > 1) {
                    callback(Result.failure(ChannelError(
                        response[0] as String, response[1] as String, response[2] as String?)))
                } else callback(Result.success(Unit))
            } else callback(Result.failure(
                    ChannelErrors.createConnectionError("dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference"))
            )
        }
    }

    override fun onChannelMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        // Starts empty. On success the result, or null, is inserted at index 0, giving a
        // one-element reply such as [42] or [null]. On failure the whole list is replaced by the
        // wrapped error.
        var wrapped: MutableList<Any?> = ArrayList<Any?>()
        // Kind selects the handler: 7 storage fetch, 8 repeat mode, 10 cookie clearing, 11 auth
        // cancel, 12 scroll, 14 return-value flag, 21 focus, 22 to 28 the APIs cast in those
        // branches, and any other kind unbinds all use cases of a camera provider.
        if (kind != 7) {
            if (kind != 8) {
                if (kind != 10) {
                    if (kind != 11) {
                        if (kind != 12) {
                            if (kind != 14) {
                                if (kind != 21) {
                                    if (kind != 22) {
                                        if (kind != 23) {
                                            if (kind != 24) {
                                                if (kind != 25) {
                                                    if (kind != 26) {
                                                        if (kind != 27) {
                                                            if (kind != 28) {
                                                                val providerApi = target as GeneratedCameraXLibrary.ProcessCameraProviderHostApi
                                                                // Arguments arrive as a positional list. Element 0
                                                                // is the provider's instance id, read as Number and
                                                                // widened to Long.
                                                                val providerId = (message as java.util.ArrayList<Any?>).get(0) as Number?
                                                                kotlin.runCatching {
                                                                    // A null id still reaches the lookup. Any failure
                                                                    // there or in finish becomes an error reply.
                                                                    // ProcessCameraProviderHostApi.unbindAll: the provider
                                                                    // under Dart's id unbinds all its use cases.
                                                                    val provider = (providerApi as ProcessCameraProviderHostApiImpl).instanceManager.getInstance(providerId?.toLong()) as ProcessCameraProvider
                                                                    // Each branch sends exactly one reply after its
                                                                    // runCatching block, so the Dart side always gets
                                                                    // either [null] or an error list.
                                                                    provider.unbindAll()
                                                                }.onSuccess {
                                                                    // The unbind call returns nothing, so a null
                                                                    // placeholder is what marks success.
                                                                    wrapped.add(0, null)
                                                                }.onFailure { exception ->
                                                                    wrapped = GeneratedCameraXLibrary.wrapError(exception)
                                                                }
                                                                // The reply goes out synchronously, after unbindAll
                                                                // has returned or failed.
                                                                reply.reply(wrapped)
                                                            } else {
                                                                // Kind 28 asks the preview instance under the given
                                                                // id for its resolution info and replies with that
                                                                // value.
                                                                val api = target as PreviewHostApiImpl
                                                                // A null id is passed on as a null Long; any
                                                                // exception from the lookup becomes an error reply.
                                                                val id = (message as java.util.ArrayList<Any?>).get(0) as Number?
                                                                kotlin.runCatching { api.getResolutionInfo(id?.toLong())
                                                                }.onSuccess { result ->
                                                                    wrapped.add(0, result)
                                                                }.onFailure { exception ->
                                                                    wrapped = GeneratedCameraXLibrary.wrapError(exception)
                                                                }
                                                                reply.reply(wrapped)
                                                            }
                                                        } else {
                                                            // Kind 27 creates a new observer on the host side
                                                            // and registers it under the id that Dart chose.
                                                            val api = target as ObserverHostApiImpl
                                                            val instanceNumber = (message as java.util.ArrayList<Any?>).get(0) as Number?
                                                            kotlin.runCatching {
                                                                val instanceId = instanceNumber?.toLong()
                                                                val instance = ObserverHostApiImpl.ObserverImpl<Any?>()
                                                                val manager = api.instanceManager
                                                                // observerFlutterApiWrapper is set before the instance is handed to
                                                                // the manager under the caller's id, so the manager
                                                                // receives it already set up.
                                                                instance.observerFlutterApiWrapper = ObserverFlutterApiWrapper(api.binaryMessenger, manager)
                                                                // The instance is registered under the id supplied
                                                                // by Dart, not one generated here.
                                                                manager.addDartCreatedInstance(instanceId, instance)
                                                            }.onSuccess { wrapped.add(0, null) }.onFailure { exception ->
                                                                wrapped = GeneratedCameraXLibrary.wrapError(exception)
                                                            }
                                                            reply.reply(wrapped)
                                                        }
                                                    } else {
                                                        // Kind 26 removes an entry from the instance manager
                                                        // under the given id.
                                                        val api = target as JavaObjectHostApiImpl
                                                        val instanceNumber = (message as java.util.ArrayList<Any?>).get(0) as Number?
                                                        kotlin.runCatching {
                                                            // A null id throws inside runCatching at the !! and
                                                            // is returned to Dart as an error reply.
                                                            val instanceId = instanceNumber?.toLong()!!
                                                            val manager = api.instanceManager
                                                            manager.g()
                                                            manager.c.remove(instanceId)
                                                        }.onSuccess {
                                                            wrapped.add(0, null)
                                                        }.onFailure { exception ->
                                                            wrapped = GeneratedCameraXLibrary.wrapError(exception)
                                                        }
                                                        reply.reply(wrapped)
                                                    }
                                                } else {
                                                    // Kind 25 reads two numeric arguments, widens both
                                                    // to Long and passes them to setFlashMode in order.
                                                    val api = target as GeneratedCameraXLibrary.ImageCaptureHostApi
                                                    val first = (message as java.util.ArrayList<Any?>).get(0) as Number?
                                                    val second = (message as java.util.ArrayList<Any?>).get(1) as Number?
                                                    kotlin.runCatching {
                                                        val firstId = first?.toLong()
                                                        val secondId = second?.toLong()
                                                        (api as ImageCaptureHostApiImpl).setFlashMode(firstId, secondId)
                                                    }.onSuccess {
                                                        wrapped.add(0, null)
                                                    }.onFailure { exception ->
                                                        wrapped = GeneratedCameraXLibrary.wrapError(exception)
                                                    }
                                                    reply.reply(wrapped)
                                                }
                                            } else {
                                                // Kind 24 creates a focus metering action from an
                                                // id, a list of values and a nullable Boolean flag.
                                                val api = target as FocusMeteringActionHostApiImpl
                                                val id = (message as java.util.ArrayList<Any?>).get(0) as Number?
                                                val values = (message as java.util.ArrayList<Any?>).get(1) as List<Any?>?
                                                val enableRecording = (message as java.util.ArrayList<Any?>).get(2) as Boolean?
                                                kotlin.runCatching {
                                                    // All three arguments are passed as received; null
                                                    // checks, if any, happen inside create.
                                                    api.create(id?.toLong(), values, enableRecording)
                                                }.onSuccess {
                                                    wrapped.add(0, null)
                                                }.onFailure { exception ->
                                                    wrapped = GeneratedCameraXLibrary.wrapError(exception)
                                                }
                                                reply.reply(wrapped)
                                            }
                                        } else {
                                            // Kind 23 builds capture request options from an id
                                            // and a map argument.
                                            val api = target as CaptureRequestOptionsHostApiImpl
                                            val captureModeId = (message as java.util.ArrayList<Any?>).get(0) as Number?
                                            val flashModeArg = (message as java.util.ArrayList<Any?>).get(1) as Map<Any?, Any?>?
                                            kotlin.runCatching {
                                                api.create(captureModeId?.toLong(), flashModeArg)
                                            }.onSuccess {
                                                wrapped.add(0, null)
                                            }.onFailure { exception ->
                                                wrapped = GeneratedCameraXLibrary.wrapError(exception)
                                            }
                                            reply.reply(wrapped)
                                        }
                                    } else {
                                        // Kind 22 replies with the sensor rotation of a camera
                                        // found by instance id.
                                        val api = target as CameraInfoHostApiImpl
                                        val identifier = (message as java.util.ArrayList<Any?>).get(0) as Number?
                                        kotlin.runCatching {
                                            // The looked-up object must be a CameraInfo, and its
                                            // value is converted to Long before replying.
                                            val source = api.b.getInstance(identifier?.toLong()) as CameraInfo
                                            // Rotation degrees are an Int and are widened to Long.
                                            // For example, 90 is sent as 90L.
                                            source.sensorRotationDegrees.toLong()
                                        }.onSuccess { result ->
                                            wrapped.add(0, result)
                                        }.onFailure { exception ->
                                            wrapped = GeneratedCameraXLibrary.wrapError(exception)
                                        }
                                        // A failed lookup or a failed cast to CameraInfo comes
                                        // back as an error list, not an empty reply.
                                        reply.reply(wrapped)
                                    }
                                } else {
                                    // This empty list is handed to LongResult together with the
                                    // reply, and is not filled in this branch.
                                    val list = ArrayList<Any?>()
                                    val cameraNumber = (message as java.util.ArrayList<Any?>).get(0) as Number?
                                    val actionNumber = (message as java.util.ArrayList<Any?>).get(1) as Number?
                                    val resultCallback = LongResult(list, reply)
                                    // LongResult is given the reply and is passed to the callback that
                                    // runs when the focus future completes. This branch sends
                                    // nothing itself.
                                    val cameraId = cameraNumber?.toLong()
                                    // Neither id is null-checked here; both go straight into the
                                    // lookups below.
                                    val actionId = actionNumber?.toLong()
                                    // Unlike the other camera branches, this one has no
                                    // runCatching. An exception from a lookup, a cast or the
                                    // context check leaves the handler and no reply is sent from
                                    // here.
                                    val api = target as CameraControlHostApiImpl
                                    val control = api.getCameraControlInstance(cameraId)
                                    // The object stored under the action id must be a
                                    // FocusMeteringAction, or the cast throws.
                                    val action = api.instanceManager.getInstance(actionId) as FocusMeteringAction
                                    val helper = api.proxy
                                    if (helper.context == null) {
                                        throw IllegalStateException("Context must be set to set zoom ratio.")
                                    }
                                    // Starts focusing and metering on the camera control, which
                                    // returns a future that completes later.
                                    val future = control.startFocusAndMetering(action)
                                    val futureCallback = FocusMeteringCallback(helper, resultCallback)
                                    // The future listener runs on the main executor of the proxy's
                                    // context, which is why the context must be non-null before
                                    // this point.
                                    val executor = ContextCompat.getMainExecutor(helper.context)
                                    // CallbackRunner passes the future's outcome to
                                    // FocusMeteringCallback, which reports through LongResult and
                                    // so through the reply.
                                    future.addListener(FutureCallbacks.CallbackRunner(future, futureCallback), executor)
                                }
                            } else {
                                // Kind 14 sets a flag on the chrome client wrapper. Webview
                                // branches wrap errors with ChannelErrors and reply with
                                // listOf(null) on success.
                                val args = message as List<Any?>
                                val wrapper = args[0] as ChromeClientApi.ChromeClientImpl
                                // The casts come before runCatching, so a wrongly typed argument
                                // throws out of the handler without a reply.
                                val value = args[1] as Boolean
                                val handled: List<Any?> = kotlin.runCatching {
                                    // Only the flag is stored here; how the wrapper uses it is
                                    // outside this method.
                                    wrapper.synchronousReturnValue = value
                                    listOf<Any?>(null)
                                }.getOrElse { exception ->
                                    ChannelErrors.wrapError(exception)
                                }
                                reply.reply(handled)
                            }
                        } else {
                            val args = message as List<Any?>
                            val view = args[0] as View
                            // Coordinates arrive as Long and are narrowed with toInt, which keeps
                            // only the low 32 bits.
                            val x = args[1] as Long
                            val y = args[2] as Long
                            val handled: List<Any?> = kotlin.runCatching {
                                view.scrollTo(x.toInt(), y.toInt())
                                listOf<Any?>(null)
                            }.getOrElse { exception ->
                                ChannelErrors.wrapError(exception)
                            }
                            reply.reply(handled)
                        }
                    } else {
                        // Kind 11 cancels the HTTP auth request held by the handler in the
                        // message.
                        val handler = (message as List<Any?>)[0] as HttpAuthHandler
                        val handled: List<Any?> = kotlin.runCatching {
                            handler.cancel()
                            listOf<Any?>(null)
                        }.getOrElse { exception ->
                            ChannelErrors.wrapError(exception)
                        }
                        reply.reply(handled)
                    }
                } else {
                    // Kind 10 clears every cookie of the given CookieManager and does not reply
                    // directly.
                    val cookieManager = (message as List<Any?>)[0] as CookieManager
                    // The reply is wrapped in a ReplyFunction, which is reached through
                    // ValueCallbackBridge when removeAllCookies calls back. The reply is therefore
                    // sent asynchronously, after removal finishes.
                    val callback = ReplyFunction(0, reply)
                    cookieManager.removeAllCookies(ValueCallbackBridge(0, callback))
                }
            } else {
                // Kind 8 looks up a player by id and sets its repeat mode from a Boolean.
                val api = target as PlayerApi
                // Unlike the camera branches, the id is cast directly to Long? and not through
                // Number.
                val playerId = (message as java.util.ArrayList<Any?>).get(0) as Long?
                val isLooping = (message as java.util.ArrayList<Any?>)[1] as Boolean?
                kotlin.runCatching {
                    val holder = api.getPlayer(playerId)
                    // A null flag throws inside runCatching and becomes an error reply. True
                    // repeats all and false turns repeating off.
                    holder.player.setRepeatMode(if (isLooping!!) Player.REPEAT_MODE_ALL else Player.REPEAT_MODE_OFF)
                }.onSuccess {
                    // Errors in this branch are wrapped by PlayerMessages, so the error list uses
                    // the player channel's format.
                    wrapped.add(0, null)
                }.onFailure { exception ->
                    wrapped = PlayerMessages.wrapError(exception)
                }
                reply.reply(wrapped)
            }
        } else {
            // Kind 7 fetches from storage using a String prefix and an optional allow-list, and
            // replies with the fetch result.
            val api = target as StorageApi
            val prefix = (message as java.util.ArrayList<Any?>)[0] as String?
            val allowList = (message as java.util.ArrayList<Any?>)[1] as List<Any?>?
            kotlin.runCatching {
                // The prefix and the list are passed through as received, including null.
                api.fetch(prefix, allowList)
            }.onSuccess { result ->
                wrapped.add(0, result)
            }.onFailure { exception ->
                wrapped = StorageMessages.wrapError(exception)
            }
            // The reply carries either [result] or a StorageMessages error list.
            reply.reply(wrapped)
        }
    }

    /**
     * Called with the recorded video file and forwards it to the TextureFragment target's static
     * handler.
     */
    override fun invoke(file: File) {
        TextureFragment.onVideoRecorded(target as TextureFragment, file)
    }

    /**
     * Forwards each incoming method call to the plugin's static handler. The result object is cast
     * to MethodResult first, so a result of any other type throws before the handler runs.
     */
    override fun onMethodCall(call: ChannelCall, result: CallChannel.CallResult) {
        HyperkycFlutterPlugin.handleMethodCall(target as HyperkycFlutterPlugin, call, result as MethodResult)
    }
}
