/*
 * Routes platform-channel messages and callbacks to many plugin hosts through one class that
 * implements several callback interfaces, with messageType choosing the work and handler holding
 * the target object. dispatchMessage and onComplete branch on messageType, while accept,
 * resolveCustomTemplate, attachCompleter, handleReceivedError and onImageAvailable ignore it and
 * always cast handler to one fixed type. Most dispatchMessage branches read positional arguments
 * from the message list, call the host, and send a reply list with the result at index 0, or a
 * library-specific wrapped error list when the call throws. Cases 3 and 28 reply later through
 * result objects, so the reply can arrive after dispatchMessage returns. A handler whose type does
 * not match the branch throws ClassCastException, and no reply is sent.
 */
package app.bridge

import android.app.Activity
import android.os.Build
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest

import androidx.camera.core.resolutionselector.AspectRatioStrategy

import androidx.camera.camera2.interop.Camera2CameraControl
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.imagecapture.CaptureNode
import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.video.Recorder
import androidx.fragment.app.FragmentActivity
import androidx.biometric.BiometricManager

import androidx.biometric.BiometricPrompt

import broadcast.BroadcastErrors
import launcher.UrlLauncherHost

import callback.TaskCompletion

import channel.EventChannel
import channel.MessageReply

import co.belrabex.hypersnapsdk.utils.BarcodeAnalyzer

import com.appsflyer.internal.AFb1rSDK
import com.appsflyer.internal.AFd1eSDK
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.WithinAppServiceConnection

import core.AuthResultForwarder

import io.flutter.plugins.firebase.core.FirebaseCoreHost
import firebasecore.ReplyingResult

import androidx.concurrent.futures.CallbackToFutureAdapter

import io.flutter.plugins.camerax.GeneratedCameraXLibrary
import io.flutter.plugins.camerax.CameraXHandler
import io.flutter.plugins.camerax.ImageProxyHostApiImpl
import io.flutter.plugins.camerax.MeteringPointHostApiImpl
import io.flutter.plugins.camerax.PreviewHostApiImpl
import io.flutter.plugins.camerax.ProcessCameraProviderHostApiImpl
import io.flutter.plugins.camerax.RecorderHostApiImpl
import io.flutter.plugins.camerax.ResolutionSelectorHostApiImpl
import io.flutter.plugins.camerax.CameraSelectorHostApiImpl
import io.flutter.plugins.camerax.VideoCaptureHostApiImpl
import io.flutter.plugins.firebase.core.FlutterFirebasePlugin

import java.util.ArrayList
import java.util.Objects

import messages.ErrorWrapper

import payloads.ResultWrapper

import pigeon.ChannelErrors

import prefs.PrefsErrors
import prefs.SharedPreferencesHost

import responses.ResponseBuilder


import app.tasks.CallbackSource

import templates.TemplateContext

import toggle.ToggleHost

import util.ValueConsumer

import webview.ErrorBridge
import webview.HttpAuthBridge
import webview.CallbackResult

import concurrent.ActionRunnable
import toggle.ToggleMessage

/**
 * Callback implementation that forwards each call to [handler], choosing the work by [messageType].
 */
class ChannelMessageDispatcher(
    val messageType: Int,
    val handler: Any?
) :
    CallbackToFutureAdapter.Resolver<Any?>,
    ImageReaderProxy.OnImageAvailableListener,
    EventChannel.MessageHandler,
    EventChannel.ChannelHandler,
    TaskCompletion,
    OnCompleteListener<Any?>,
    ValueConsumer {

    /**
     * Hands the incoming value, cast to ResultWrapper, to the handler's complete. A value of
     * another type or a null value fails the cast, and a handler that is not a
     * ResponseBuilder.ResultComplete fails its cast. In both cases nothing is completed.
     */
    override fun accept(value: Any?) {
        val result = value as ResultWrapper
        (handler as ResponseBuilder.ResultComplete).complete(result)
    }

    /**
     * Only TemplateContext.Action contexts look at handler, reading it as a nullable String. Every
     * path that does not throw returns null, so no custom template is ever produced here.
     */
    override fun resolveCustomTemplate(customTemplateContext: TemplateContext): Any? {
        if (customTemplateContext is TemplateContext.Action) {
            val actionArgumentName = handler as String?
            // Action templates that carry an argument name are rejected.
            if (actionArgumentName != null) {
                throw NullPointerException()
            }
        }
        return null
    }

    /**
     * Wraps the control and the completer in a TaskRunner (first argument 0) and schedules it on
     * the control's own mExecutor. The completer is therefore resolved on that executor, not on
     * the calling thread. The returned string is only the future's debug label, never its value.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        val options = handler as Camera2CameraControl
        val task = TaskRunner(0, options, completer)
        options.mExecutor.execute(task)
        return "clearCaptureRequestOptions"
    }

    /**
     * A list with more than one entry is a failure: entries 0 and 1 become CallbackResult's first
     * two strings, and entry 2 is its nullable third value. For example, ["code","text",null]
     * fails with those values. A list of size 0 or 1 counts as success. Anything that is not a
     * list, including null, becomes a connection error naming this channel.
     */
    override fun handleReceivedError(response: Any?) {
        val callback = handler as (Result<Unit>) -> Unit
        if (response is List<*>) {
            if (response.size > 1) {
                callback(
                    Result.failure(
                        CallbackResult(response[0] as String, response[1] as String, response[2] as String?)
                    )
                )
            } else {
                callback(Result.success(Unit))
            }
        } else {
            callback(
                Result.failure(
                    ChannelErrors.createConnectionError("dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedError")
                )
            )
        }
    }

    /**
     * The message is a positional argument list whose layout depends on messageType. Argument
     * casts that sit before a try block throw straight to the caller instead of becoming an error
     * reply.
     */
    override fun dispatchMessage(message: Any?, reply: MessageReply) {
        when (messageType) {
            3 -> {
                // The list stays empty here. ReplyingResult holds it together with reply so the
                // answer can be filled in and sent when the background work finishes.
                val list = ArrayList<Any?>()
                val args = message as ArrayList<*>
                val name = args[0] as String?
                val flag = args[1] as Boolean?
                val result = ReplyingResult(list, reply)
                // This cast only checks the handler's type. The work itself goes through the
                // static listenToResponse and the shared thread pool.
                handler as FirebaseCoreHost
                val source = CallbackSource<Any?>()
                // The work runs on the shared cached thread pool. listenToResponse sends the reply
                // once source completes, so this method returns before the reply is sent.
                FlutterFirebasePlugin.cachedThreadPool.execute(ActionRunnable(name, flag, source, 2))
                FirebaseCoreHost.listenToResponse(source, result)
            }
            4 -> {
                // Arguments are key at index 0 and a Double at index 1. A null value throws at !!
                // inside the try, so it comes back as a PrefsErrors-wrapped error.
                val host = handler as SharedPreferencesHost
                var list = ArrayList<Any?>()
                val args = message as ArrayList<*>
                val key = args[0] as String?
                val value = args[1] as Double?
                try {
                    // The stored string is the constant prefix followed by the double's toString,
                    // so 1.5 is stored as that prefix plus "1.5". commit() writes synchronously,
                    // and its Boolean outcome is the reply at index 0.
                    val text = value!!.toString()
                    list.add(
                        0,
                        host.preferences.edit()
                            .putString(key, "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBEb3VibGUu" + text).commit()
                    )
                } catch (th: Throwable) {
                    list = PrefsErrors.wrapError(th)
                }
                reply.send(list)
            }
            5 -> {
                // The four arguments go to openUrlInApp in message order, and its return value is
                // the reply at index 0. Any throwable from that call is replied as a
                // BroadcastErrors-wrapped list.
                val host = handler as UrlLauncherHost
                var list = ArrayList<Any?>()
                val args = message as ArrayList<*>
                val name = args[0] as String?
                val flag = args[1] as Boolean?
                val type = args[2] as BroadcastErrors.Type?
                val kind = args[3] as BroadcastErrors.Kind?
                try {
                    list.add(0, host.openUrlInApp(name, flag, type, kind))
                } catch (th: Throwable) {
                    list = BroadcastErrors.wrapError(th)
                }
                reply.send(list)
            }
            6 -> {
                // This cast only checks the handler's type. The message's first entry is the
                // platform callback object itself, followed by origin, allow and retain, and all
                // four are cast as non-null.
                handler as HttpAuthBridge
                val args = message as List<Any?>
                val callback = args[0] as GeolocationPermissions.Callback
                val origin = args[1] as String
                val allow = args[2] as Boolean
                val retain = args[3] as Boolean
                var list: List<Any?>
                try {
                    callback.invoke(origin, allow, retain)
                    // A single null entry is the success reply. Failures are wrapped by
                    // ChannelErrors.wrapError.
                    list = listOf(null)
                } catch (th: Throwable) {
                    list = ChannelErrors.wrapError(th)
                }
                reply.send(list)
            }
            7 -> {
                // This cast only checks the handler's type. The request object and the resource
                // names both come in the message.
                handler as ErrorBridge
                val args = message as List<Any?>
                val request = args[0] as PermissionRequest
                val resources = args[1] as List<String>
                var list: List<Any?>
                try {
                    // grant takes an array, so the resource list is copied into a String array
                    // first. An empty list grants an empty array.
                    request.grant(resources.toTypedArray())
                    list = listOf(null)
                } catch (th: Throwable) {
                    list = ChannelErrors.wrapError(th)
                }
                reply.send(list)
            }
            9 -> {
                // The reply is a single null on success. A throwable from onToggle is turned into
                // an error list by ErrorWrapper.wrap, not by ChannelErrors.
                val host = handler as ToggleHost
                val toggleMessage = (message as List<Any?>)[0] as ToggleMessage
                var list: List<Any?>
                try {
                    host.onToggle(toggleMessage)
                    list = listOf(null)
                } catch (th: Throwable) {
                    list = ErrorWrapper.wrap(th)
                }
                reply.send(list)
            }
            16 -> {
                val api = handler as io.flutter.plugins.camerax.AspectRatioStrategyHostApiImpl
                var list = ArrayList<Any?>()
                val args = message as ArrayList<*>
                val identifierNumber = args[0] as Number?
                val widthNumber = args[1] as Number?
                val heightNumber = args[2] as Number?
                try {
                    val identifier = identifierNumber?.toLong()
                    val width = widthNumber?.toLong()
                    val height = heightNumber?.toLong()
                    // Width and height arrive as Long but are narrowed with toInt, keeping only
                    // the low 32 bits. For example, 1920 stays 1920. A null width, height or
                    // identifier throws, and the exception is returned as a wrapped error.
                    // The two values are the strategy's preferred aspect ratio and its fallback rule
                    // (AspectRatioStrategyHostApi.create).
                    val size = AspectRatioStrategy(width!!.toInt(), height!!.toInt())
                    val identifierValue: Long = identifier!!
                    // Registers the new strategy under the identifier chosen on the Dart side, so
                    // later messages can find it by that identifier.
                    api.instanceManager.addDartCreatedInstance(identifierValue, size)
                    // A single null entry is the success reply for this branch and for the other
                    // camera branches that return nothing.
                    list.add(0, null as Void?)
                } catch (th: Throwable) {
                    list = GeneratedCameraXLibrary.wrapError(th)
                }
                reply.send(list)
            }
            17 -> {
                // The identifier is widened to Long, or passed as null. The reply is whatever
                // getCameraControl returns for it.
                val api = handler as io.flutter.plugins.camerax.CameraHostApiImpl
                var list = ArrayList<Any?>()
                val number = (message as ArrayList<*>)[0] as Number?
                try {
                    list.add(0, api.getCameraControl(number?.toLong()))
                } catch (th: Throwable) {
                    list = GeneratedCameraXLibrary.wrapError(th)
                }
                reply.send(list)
            }
            18 -> {
                // Index 0 is an identifier and index 1 an optional list. Both go to filter
                // unchanged apart from the Long widening, and its result is the reply.
                val api = handler as CameraSelectorHostApiImpl
                var list = ArrayList<Any?>()
                val args = message as ArrayList<*>
                val number = args[0] as Number?
                val values = args[1] as List<*>?
                try {
                    list.add(0, api.filter(number?.toLong(), values))
                } catch (th: Throwable) {
                    list = GeneratedCameraXLibrary.wrapError(th)
                }
                reply.send(list)
            }
            19 -> {
                // Takes no arguments. The reply is the UI orientation's toString text, read from
                // the manager held by the host implementation.
                val api = handler as GeneratedCameraXLibrary.DeviceOrientationManagerHostApi
                var list = ArrayList<Any?>()
                try {
                    list.add(0, (api as io.flutter.plugins.camerax.DeviceOrientationManagerHostApiImpl).deviceOrientationManager.getUiOrientation().toString())
                } catch (th: Throwable) {
                    list = GeneratedCameraXLibrary.wrapError(th)
                }
                reply.send(list)
            }
            20 -> {
                // Index 0 is the analyzer owner's identifier. A null identifier throws at !!
                // inside the try and is replied as a wrapped error.
                val api = handler as GeneratedCameraXLibrary.ImageAnalysisHostApi
                var list = ArrayList<Any?>()
                val number = (message as ArrayList<*>)[0] as Number?
                try {
                    (api as CameraXHandler).clearAnalyzer(number?.toLong()!!)
                    list.add(0, null as Void?)
                } catch (th: Throwable) {
                    list = GeneratedCameraXLibrary.wrapError(th)
                }
                reply.send(list)
            }
            21 -> {
                // Looks up the ImageProxy registered under the identifier and closes it. An
                // unknown identifier makes requireNonNull throw, which is replied as a wrapped
                // error.
                val api = handler as ImageProxyHostApiImpl
                var list = ArrayList<Any?>()
                val number = (message as ArrayList<*>)[0] as Number?
                try {
                    val image: AutoCloseable = Objects.requireNonNull<AutoCloseable>(api.instanceManager.getInstance(number?.toLong()) as ImageProxy?)
                    image.close()
                    list.add(0, null as Void?)
                } catch (th: Throwable) {
                    list = GeneratedCameraXLibrary.wrapError(th)
                }
                reply.send(list)
            }
            22 -> {
                // Index 0 and index 4 are identifiers widened to Long. The three Double values in
                // between go to create as they arrive, nulls included.
                val api = handler as GeneratedCameraXLibrary.MeteringPointHostApi
                var list = ArrayList<Any?>()
                val args = message as ArrayList<*>
                val identifierNumber = args[0] as Number?
                val first = args[1] as Double?
                val second = args[2] as Double?
                val third = args[3] as Double?
                val extraNumber = args[4] as Number?
                try {
                    val identifier = identifierNumber?.toLong()
                    val extra = extraNumber?.toLong()
                    (api as MeteringPointHostApiImpl).create(identifier, first, second, third, extra)
                    list.add(0, null as Void?)
                } catch (th: Throwable) {
                    list = GeneratedCameraXLibrary.wrapError(th)
                }
                reply.send(list)
            }
            23 -> {
                // All three arguments are widened to Long, keeping nulls, and passed to create in
                // message order.
                val api = handler as PreviewHostApiImpl
                var list = ArrayList<Any?>()
                val args = message as ArrayList<*>
                val first = args[0] as Number?
                val second = args[1] as Number?
                val third = args[2] as Number?
                try {
                    api.create(first?.toLong(), second?.toLong(), third?.toLong())
                    list.add(0, null as Void?)
                } catch (th: Throwable) {
                    list = GeneratedCameraXLibrary.wrapError(th)
                }
                reply.send(list)
            }
            24 -> {
                // Indexes 0 and 1 are identifiers and index 2 an optional list. The reply is
                // bindToLifecycle's return value.
                val api = handler as GeneratedCameraXLibrary.ProcessCameraProviderHostApi
                var list = ArrayList<Any?>()
                val args = message as ArrayList<*>
                val first = args[0] as Number?
                val second = args[1] as Number?
                val values = args[2] as List<*>?
                try {
                    list.add(0, (api as ProcessCameraProviderHostApiImpl).bindToLifecycle(first?.toLong(), second?.toLong(), values))
                } catch (th: Throwable) {
                    list = GeneratedCameraXLibrary.wrapError(th)
                }
                reply.send(list)
            }
            25 -> {
                val api = handler as GeneratedCameraXLibrary.RecorderHostApi
                var list = ArrayList<Any?>()
                val number = (message as ArrayList<*>)[0] as Number?
                try {
                    // An identifier with no registered instance makes requireNonNull throw, and
                    // the error is wrapped in the reply.
                    val cameraInfo = Objects.requireNonNull((api as RecorderHostApiImpl).instanceManager.getInstance(number?.toLong()))
                    // The object is a recorder: the reply is its target video encoding bit rate (the
                    // lower bound of its video spec's bit rate range), widened to Long.
                    list.add(0, (cameraInfo as Recorder).targetVideoEncodingBitRate.toLong())
                } catch (th: Throwable) {
                    list = GeneratedCameraXLibrary.wrapError(th)
                }
                reply.send(list)
            }
            26 -> {
                val api = handler as ResolutionSelectorHostApiImpl
                var list = ArrayList<Any?>()
                val args = message as ArrayList<*>
                val first = args[0] as Number?
                val second = args[1] as Number?
                val third = args[2] as Number?
                val fourth = args[3] as Number?
                try {
                    api.create(first?.toLong(), second?.toLong(), third?.toLong(), fourth?.toLong())
                    list.add(0, null as Void?)
                } catch (th: Throwable) {
                    list = GeneratedCameraXLibrary.wrapError(th)
                }
                reply.send(list)
            }
            27 -> {
                // Replies with the identifier of the camera's CameraInfo. Both lookups go through
                // the same instance manager.
                val api = handler as io.flutter.plugins.camerax.CameraHostApiImpl
                var list = ArrayList<Any?>()
                val number = (message as ArrayList<*>)[0] as Number?
                try {
                    val camera = Objects.requireNonNull(api.instanceManager.getInstance(number?.toLong()) as androidx.camera.core.Camera?)
                    val cameraInfo = camera!!.cameraInfo
                    // The CameraInfo must already be registered with a strong reference. If it is
                    // not, requireNonNull throws and the reply is a wrapped error.
                    val identifier = Objects.requireNonNull(api.instanceManager.getIdentifierForStrongReference(cameraInfo))
                    list.add(0, identifier)
                } catch (th: Throwable) {
                    list = GeneratedCameraXLibrary.wrapError(th)
                }
                reply.send(list)
            }
            28 -> {
                val list = ArrayList<Any?>()
                val args = message as ArrayList<*>
                val options = args[0] as io.flutter.plugins.localauth.Messages.AuthOptions
                val strings = args[1] as io.flutter.plugins.localauth.Messages.AuthStrings?
                val result = io.flutter.plugins.localauth.AuthenticateResult(list, reply)
                val plugin = handler as io.flutter.plugins.localauth.LocalAuthPlugin
                // A shared flag blocks a second prompt. While it is set, the request gets
                // ERROR_ALREADY_IN_PROGRESS and nothing else happens.
                val inProgress = plugin.authInProgress
                if (inProgress.get()) {
                    result.success(io.flutter.plugins.localauth.Messages.AuthResult.ERROR_ALREADY_IN_PROGRESS)
                    return
                }
                // With a null or finishing activity, control skips to the ERROR_NO_ACTIVITY reply
                // at the end of the branch.
                val activity: Activity? = plugin.activity
                if (activity != null && !activity.isFinishing) {
                    val fragmentActivity = plugin.activity
                    // BiometricPrompt needs a FragmentActivity, so any other activity type is
                    // answered with ERROR_NOT_FRAGMENT_ACTIVITY.
                    if (fragmentActivity !is FragmentActivity) {
                        result.success(io.flutter.plugins.localauth.Messages.AuthResult.ERROR_NOT_FRAGMENT_ACTIVITY)
                        return
                    }
                    var available = true
                    val keyguardManager = plugin.keyguardManager
                    // Authentication counts as available if the keyguard reports a secure device
                    // on API 23 or later. Otherwise the checker must return BIOMETRIC_SUCCESS for
                    // canAuthenticate(BIOMETRIC_WEAK). If neither holds, the reply is ERROR_NOT_AVAILABLE.
                    if (keyguardManager == null || Build.VERSION.SDK_INT < 23 || !keyguardManager.isDeviceSecure) {
                        val checker = plugin.biometricManager
                        if (checker == null || checker.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) != BiometricManager.BIOMETRIC_SUCCESS) {
                            available = false
                        }
                    }
                    if (!available) {
                        result.success(io.flutter.plugins.localauth.Messages.AuthResult.ERROR_NOT_AVAILABLE)
                        return
                    }
                    // The flag is set only after every check has passed, so an early error reply
                    // leaves it clear for the next request.
                    inProgress.set(true)
                    // The forwarder links the plugin and result and receives the helper's outcome,
                    // which makes it the path for the deferred reply.
                    val completionHandler = AuthResultForwarder(plugin, result)
                    // Credentials stay disallowed whenever options.a is true. When it is false,
                    // below API 30 they are allowed only for a secure keyguard on API 23 or later.
                    // From API 30 on, they are allowed only when canAuthenticate(DEVICE_CREDENTIAL) succeeds.
                    var allowCredentials = false
                    if (!options.a) {
                        val sdkInt = Build.VERSION.SDK_INT
                        if (sdkInt < 30) {
                            val keyguardManager2 = plugin.keyguardManager
                            if (keyguardManager2 != null && sdkInt >= 23 && keyguardManager2.isDeviceSecure) {
                                allowCredentials = true
                            }
                        } else {
                            val checker = plugin.biometricManager
                            if (checker != null && checker.canAuthenticate(BiometricManager.Authenticators.DEVICE_CREDENTIAL) == BiometricManager.BIOMETRIC_SUCCESS) {
                                allowCredentials = true
                            }
                        }
                    }
                    val lifecycle = plugin.lifecycle
                    val helper = io.flutter.plugins.localauth.AuthenticationHelper(
                        lifecycle,
                        fragmentActivity,
                        options,
                        strings,
                        completionHandler,
                        allowCredentials
                    )
                    // Kept on the plugin so other plugin code can reach the active helper.
                    plugin.authHelper = helper
                    // The helper follows the plugin's lifecycle when there is one. Otherwise it is
                    // registered for activity lifecycle callbacks on the application.
                    if (lifecycle != null) {
                        lifecycle.addObserver(helper)
                    } else {
                        fragmentActivity.application.registerActivityLifecycleCallbacks(helper)
                    }
                    // The prompt runs callbacks on the helper's executor and reports to the
                    // helper. authenticate shows it with the helper's prompt info, and the branch
                    // returns without replying.
                    val prompt = BiometricPrompt(fragmentActivity, helper.executor, helper)
                    helper.biometricPrompt = prompt
                    prompt.authenticate(helper.promptInfo)
                    return
                }
                result.success(io.flutter.plugins.localauth.Messages.AuthResult.ERROR_NO_ACTIVITY)
            }
            else -> {
                // Every messageType not listed above lands here, so the handler must be a
                // PathProviderPlugin. Index 0 is the storage directory type, possibly null, and
                // the reply is the list of external storage paths.
                val provider = handler as io.flutter.plugins.pathprovider.PathProviderPlugin
                var list = ArrayList<Any?>()
                val directoryType = (message as ArrayList<*>)[0] as io.flutter.plugins.pathprovider.Messages.StorageDirectory?
                try {
                    list.add(0, provider.getExternalStoragePaths(directoryType))
                } catch (th: Throwable) {
                    list = io.flutter.plugins.pathprovider.Messages.wrapError(th)
                }
                reply.send(list)
            }
        }
    }

    override fun onImageAvailable(imageReader: ImageReaderProxy) {
        // Each image-available event is forwarded to the capture node, either as an image or as a
        // capture error.
        val request = handler as CaptureNode
        try {
            // acquireLatestImage can return null when no image is queued. That case and
            // IllegalStateException both become an ImageCaptureException. Any other exception
            // propagates.
            val image = imageReader.acquireLatestImage()
            if (image != null) {
                request.onImageProxyAvailable(image)
            } else {
                request.sendCaptureError(ImageCaptureException(ImageCapture.ERROR_CAPTURE_FAILED, "Failed to acquire latest image", null))
            }
        } catch (e: IllegalStateException) {
            request.sendCaptureError(ImageCaptureException(ImageCapture.ERROR_CAPTURE_FAILED, "Failed to acquire latest image", e))
        }
    }

    /**
     * Type 11 passes the task to the barcode analyzer with handler as the image. Every other type
     * completes the bind request's task source with null. trySetResult does not throw if that
     * source has already completed.
     */
    override fun onComplete(task: Task<Any?>) {
        when (messageType) {
            11 -> BarcodeAnalyzer.onScanComplete(handler as ImageProxy, task)
            else -> (handler as WithinAppServiceConnection.BindRequest).taskCompletionSource.trySetResult(null)
        }
    }
}
