/*
 * Routes many unrelated callback interfaces through one class. The constructor's kind picks a
 * branch, and target holds the object that branch casts and acts on. Flutter channel messages
 * arrive in onMessage as a positional argument list. Most branches call into a platform object or
 * host API and answer through reply with either a list holding the single result or an error list
 * built by a wrapError helper. Task callbacks, camera image events, activity results and replies
 * from Flutter-side APIs use the same kind and target pair, so a kind paired with the wrong target
 * type fails with a ClassCastException at its first cast.
 */
package app.bridge4

import android.app.KeyguardManager
import android.os.Build
import android.view.View
import android.webkit.CookieManager
import android.webkit.HttpAuthHandler
import android.webkit.WebView
import androidx.activity.result.ActivityResult
import app.handlers.MessagingHost
import androidx.biometric.BiometricManager
import co.belrabex.hyperkyc.ui.SessionConsentFragment
import co.belrabex.hyperkyc.ui.WorkflowLoadingActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import androidx.core.content.ContextCompat
import completion.TaskCompletion
import firebasecore.App
import firebasecore.ReplyingResult
import firebasecore.InitializeTask
import firebasecore.RouterLifecycle
import concurrent.FutureCallbacks
import io.flutter.plugins.firebase.core.FlutterFirebasePlugin
import java.io.File
import java.io.IOException
import java.util.Objects
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import mapping.Mapper
import videoplayer.PlayerErrors
import videoplayer.VideoPlayerHost
import observers.ObserverDispatcher
import reporting.ErrorReporter
import results.ResultListener
import com.google.android.gms.tasks.OnSuccessListener
import app.tasks.CallbackSource
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import template.TemplateContext
import webview.ApiBase
import webview.ChannelError
import webview.DrawerExtensionKt
import webview.InstanceManager
import webview.ProxyRegistrar
import webview.ReferenceApi
import webview.WebViewProxy
import pigeon.ChannelErrors

/**
 * Each instance has one role that is fixed at construction. Both properties are read-only vals, so
 * every overridden method switches on the same kind and casts the same target for the whole life
 * of the object.
 */
class MessageDispatcher(
    val kind: Int,
    val target: Any?
) :
    androidx.camera.core.impl.ImageReaderProxy.OnImageAvailableListener,
    Mapper,
    OnCompleteListener<Any?>,
    io.flutter.plugin.common.BasicMessageChannel.MessageHandler<Any?>,
    io.flutter.plugin.common.BasicMessageChannel.Reply<Any?>,
    ErrorReporter,
    TaskCompletion,
    ResultListener,
    OnSuccessListener<Any?> {

    /**
     * Kind 1 ignores result and only refreshes the messaging host's controller. Every other kind
     * treats target as FirebaseMessaging and result as the topics subscriber whose store is
     * checked for a pending topic operation.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            1 -> {
                val host = target as MessagingHost
                host.controller.refresh()
            }
            else -> {
                val service = target as FirebaseMessaging
                val store = result as messaging.TopicsSubscriber?
                if (service.isAutoInitEnabled() && store!!.store.getNextTopicOperation() != null) {
                    // The flag is read under the store's own lock. The sync is scheduled only while it is
                    // false, and store!! is reached only after service.isAutoInitEnabled() is true.
                    val notify = synchronized(store) { store.syncScheduledOrRunning }
                    // A true flag means a sync is already scheduled or running, so no second one
                    // is started. This keeps at most one pending sync per store from this path.
                    if (!notify) {
                        // Zero seconds asks for the sync with no added delay.
                        store.syncWithDelaySecondsInternal(0L)
                    }
                }
            }
        }
    }

    /**
     * Target must be a MetadataImageReader, and the reader argument is passed on to it unchanged.
     */
    override fun onImageAvailable(reader: androidx.camera.core.impl.ImageReaderProxy) {
        val imageReader = target as camera.MetadataImageReader
        // The counter changes under imageReader.lock, but imageIncoming is called after the lock is
        // released.
        synchronized(imageReader.lock) {
            imageReader.unAcquiredAvailableImageCount++
        }
        imageReader.imageIncoming(reader)
    }

    override fun resolve(templateContext: TemplateContext): Any? {
        // A null target makes checkNotNull throw IllegalStateException, so a call ends in an
        // exception whether or not a name is present.
        val name = target as String?
        checkNotNull(name)
        // Always fails once the name has been checked.
        throw NullPointerException()
    }

    /**
     * Kind 17 passes result as a nullable Boolean to the consent fragment. Every other kind treats
     * result as an ActivityResult for the loading activity. Both helpers receive target cast as
     * nullable.
     */
    override fun onResult(result: Any?) {
        when (kind) {
            17 -> SessionConsentFragment.onConsentResult(target as SessionConsentFragment?, result as Boolean?)
            else -> WorkflowLoadingActivity.onFlowResult(target as WorkflowLoadingActivity?, result as ActivityResult?)
        }
    }

    /**
     * Works the same for every kind, and target is not read.
     */
    override fun apply(input: Any?): Any? {
        // Hands the input back unchanged.
        return input
    }

    /**
     * Decodes answers coming back from Flutter-side APIs. A list longer than one element is an
     * error triple of code, message and details. A one-element list carries the return value.
     * Anything that is not a list becomes a connection error.
     */
    override fun reply(reply: Any?) {
        when (kind) {
            // For the file chooser call, a reply of [["a.txt"]] gives success with ["a.txt"]. A
            // reply of [null] gives the null-error failure, and ["code", "msg", null] gives a
            // ChannelError with those three values.
            12 -> {
                val callback = target as (Result<List<String>>) -> Unit
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        callback(Result.failure(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?)))
                    } else if (reply[0] == null) {
                        callback(
                            Result.failure(
                                ChannelError(
                                    "null-error",
                                    "Flutter api returned null value for non-null return value.",
                                    ""
                                )
                            )
                        )
                    } else {
                        callback(Result.success(reply[0] as List<String>))
                    }
                } else {
                    // A non-list reply, such as null, ends here with a connection error built from
                    // this channel name.
                    callback(Result.failure(ChannelErrors.createConnectionError("dev.flutter.pigeon.webview_flutter_android.WebChromeClient.onShowFileChooser")))
                }
            }
            // The HTTP error callback returns nothing, so any list of one element or fewer,
            // including [null], counts as success.
            14 -> {
                val callback = target as (Result<Unit>) -> Unit
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        callback(Result.failure(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?)))
                    } else {
                        callback(Result.success(Unit))
                    }
                } else {
                    callback(Result.failure(ChannelErrors.createConnectionError("dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpError")))
                }
            }
			else -> {
				// Every other kind calls a() on the system services reply handler and does not
				// read the reply value.
				val handler = target as io.flutter.plugins.camerax.GeneratedCameraXLibrary.SystemServicesFlutterApi.Reply
				handler.a()
			}
        }
    }

    /**
     * Branches read arguments from message by position and wrap their work so that any Throwable
     * becomes an error list. A void success is the one-element list [null]. Kinds 3, 21 and 23
     * hand reply to a result object instead of calling reply.reply before returning.
     */
    override fun onMessage(message: Any?, reply: io.flutter.plugin.common.BasicMessageChannel.Reply<Any?>) {
        when (kind) {
            // Target is not read here; the cookie manager and web view both come from the message
            // itself.
            8 -> {
                val args = message as List<Any?>
                val cookieManager = args[0] as CookieManager
                val webView = args[1] as WebView
                val accept = args[2] as Boolean
                val wrapped: List<Any?> = try {
                    cookieManager.setAcceptThirdPartyCookies(webView, accept)
                    listOf(null)
                } catch (error: Throwable) {
                    ChannelErrors.wrapError(error)
                }
                reply.reply(wrapped)
            }
            // Only the identifier comes from the message. The registrar's own payload is sent with
            // it to the dispatcher.
            9 -> {
                val api: ApiBase = target as ReferenceApi
                val args = message as List<Any?>
                val identifier = args[0] as Long
                val wrapped: List<Any?> = try {
                    // A registrar that is not a ProxyRegistrar fails this cast inside try, and the
                    // failure is returned as an error reply.
                    val registrar = api.registrar as ProxyRegistrar
                    registrar.dispatcher.dispatch(identifier, registrar.payload)
                    listOf(null)
                } catch (error: Throwable) {
                    ChannelErrors.wrapError(error)
                }
                reply.reply(wrapped)
            }
            // Supplies the username and password to the pending HTTP auth request. Target is not
            // read.
            10 -> {
                val args = message as List<Any?>
                val handler = args[0] as HttpAuthHandler
                val username = args[1] as String
                val password = args[2] as String
                val wrapped: List<Any?> = try {
                    handler.proceed(username, password)
                    listOf(null)
                } catch (error: Throwable) {
                    ChannelErrors.wrapError(error)
                }
                reply.reply(wrapped)
            }
            11 -> {
                val args = message as List<Any?>
                val view = args[0] as View
                val x = args[1] as Long
                val y = args[2] as Long
                val wrapped: List<Any?> = try {
                    // Dart integers arrive as Long and are narrowed with toInt(). Kotlin keeps the
                    // low 32 bits, so 4294967297 becomes 1.
                    view.scrollBy(x.toInt(), y.toInt())
                    listOf(null)
                } catch (error: Throwable) {
                    ChannelErrors.wrapError(error)
                }
                reply.reply(wrapped)
            }
            // Sets the volume of the player found by playerId on the host.
            5 -> {
                val host = target as VideoPlayerHost?
                var wrapped = ArrayList<Any?>()
                val args = message as ArrayList<*>
                val playerId = args[0] as Long?
                val volume = args[1] as Double?
                try {
                    val model = host!!.getPlayer(playerId)
                    // The value is clamped to the 0.0..1.0 range before it reaches the player, so
                    // 1.7 becomes 1.0 and -0.2 becomes 0.0. A null volume or null host throws here
                    // and is returned through PlayerErrors.wrapError.
                    val clamped = Math.max(0.0, Math.min(1.0, volume!!)).toFloat()
                    model.player.setVolume(clamped)
                    wrapped.add(0, null)
                } catch (error: Throwable) {
                    // On failure, the PlayerErrors list replaces wrapped entirely, so the success
                    // marker is never mixed with error fields.
                    wrapped = PlayerErrors.wrapError(error)
                }
                reply.reply(wrapped)
            }
            // Starts app initialization for appName with the given options on a background pool.
            3 -> {
                val wrapped = ArrayList<Any?>()
                val args = message as ArrayList<*>
                val appName = args[0] as String?
                val options = args[1] as App.PigeonFirebaseOptions?
                val result = ReplyingResult(wrapped, reply)
                val host = target as RouterLifecycle
                val completion = CallbackSource<Any?>()
                // Initialization runs on the plugin's cached thread pool. The reply reaches
                // Flutter through ReplyingResult, via forwardResult on the completion source, and
                // not from this thread.
                FlutterFirebasePlugin.cachedThreadPool.execute(InitializeTask(host, options, appName, completion, 0))
                RouterLifecycle.forwardResult(completion, result)
            }
            // Disposes the instance stored under identifier. A PlatformWebView is destroyed first,
            // and then the entry is removed from the instances map whatever its type.
            7 -> {
                val instanceManager = target as InstanceManager
                val args = message as List<Any?>
                val identifier = args[0] as Long
                val wrapped: List<Any?> = try {
                    // checkState runs before any lookup. If it throws, nothing is destroyed or
                    // removed, and the error is returned instead.
                    instanceManager.checkState()
                    val instance = instanceManager.getInstance(identifier)
                    if (instance is WebViewProxy.PlatformWebView) {
                        instance.destroy()
                    }
                    instanceManager.instances.remove(identifier)
                    listOf(null)
                } catch (error: Throwable) {
                    ChannelErrors.wrapError(error)
                }
                reply.reply(wrapped)
            }
            // Sets the enabled flag on the Level object taken from the message. Target is not
            // read.
            13 -> {
                val args = message as List<Any?>
                val client = args[0] as DrawerExtensionKt.Level
                val enabled = args[1] as Boolean
                val wrapped: List<Any?> = try {
                    client.enabled = enabled
                    listOf(null)
                } catch (error: Throwable) {
                    ChannelErrors.wrapError(error)
                }
                reply.reply(wrapped)
            }
            // A null number passes null into createFrom instead of failing during conversion.
            20 -> {
                val api = target as io.flutter.plugins.camerax.Camera2CameraInfoHostApiImpl
                var wrapped = ArrayList<Any?>()
                val number = (message as ArrayList<*>)[0] as Number?
                try {
                    wrapped.add(0, api.createFrom(number?.toLong()))
                } catch (error: Throwable) {
                    wrapped = io.flutter.plugins.camerax.GeneratedCameraXLibrary.wrapError(error)
                }
                reply.reply(wrapped)
            }
            // This branch has no try block. Exceptions from getCameraControlInstance or
            // cancelFocusAndMetering leave onMessage directly instead of becoming an error list.
            21 -> {
                val wrapped = ArrayList<Any?>()
                val number = (message as ArrayList<*>)[0] as Number?
                val result = io.flutter.plugins.camerax.VoidResult(wrapped, reply)
                val id = number?.toLong()
                val api = target as io.flutter.plugins.camerax.CameraControlHostApiImpl
                val operation = api.getCameraControlInstance(id)
                val owner = api.proxy
                val future = operation.cancelFocusAndMetering()
                val callback = io.flutter.plugins.camerax.CameraControlCallback(result)
                val executor: Executor = ContextCompat.getMainExecutor(owner.context)
                // The listener runs on the executor from ContextCompat.getMainExecutor for owner.context.
                // The reply is sent later through VoidResult, not before this method returns.
                future.addListener(FutureCallbacks.CallbackRunner(future, callback), executor)
            }
            // Looks up the camera by identifier, registers its state LiveData with the
            // Flutter-side wrapper, and returns an identifier for that LiveData.
            22 -> {
                val api = target as io.flutter.plugins.camerax.CameraInfoHostApiImpl
                var wrapped = ArrayList<Any?>()
                val number = (message as ArrayList<*>)[0] as Number?
                try {
                    // number!! makes a missing identifier throw inside try, so it comes back as an
                    // error list.
                    val identifier = number!!.toLong()
                    val instanceManager = api.b
                    val camera = instanceManager.getInstance(identifier)
                    Objects.requireNonNull(camera)
                    val liveState: androidx.lifecycle.LiveData<androidx.camera.core.CameraState> = (camera as androidx.camera.core.CameraInfo).cameraState
                    val dataType = io.flutter.plugins.camerax.GeneratedCameraXLibrary.LiveDataSupportedType.CAMERA_STATE
                    val observer = ObserverDispatcher(21)
                    api.liveDataFlutterApiWrapper.create(liveState, dataType, observer)
                    // The single reply value is the identifier that
                    // getIdentifierForStrongReference gives for the LiveData.
                    wrapped.add(0, instanceManager.getIdentifierForStrongReference(liveState))
                } catch (error: Throwable) {
                    wrapped = io.flutter.plugins.camerax.GeneratedCameraXLibrary.wrapError(error)
                }
                reply.reply(wrapped)
            }
            // The context check and the capture lookup run outside any try block, so their
            // exceptions leave onMessage directly. Only temp file failures are reported through
            // result.
            23 -> {
                val wrapped = ArrayList<Any?>()
                val number = (message as ArrayList<*>)[0] as Number?
                val result = io.flutter.plugins.camerax.TakePictureResult(wrapped, reply)
                val id = number?.toLong()
                val api = target as io.flutter.plugins.camerax.ImageCaptureHostApiImpl
                if (api.context == null) {
                    throw IllegalStateException("Context must be set to take picture.")
                }
                val capture = api.instanceManager.getInstance(id!!) as ImageCapture?
                Objects.requireNonNull(capture)
                val cacheDir = api.context.cacheDir
                val file: File
                try {
                    // A temp file that cannot be created is reported through result.error, and the
                    // method returns without starting a capture.
                    file = File.createTempFile("CAP", ".jpg", cacheDir)
                } catch (error: IOException) {
                    result.error(error)
                    return
                } catch (error: SecurityException) {
                    result.error(error)
                    return
                }
                val options = ImageCapture.OutputFileOptions(file, null)
                val callback = io.flutter.plugins.camerax.ImageSaveCallback(result, file)
                // Each capture gets its own new single-thread executor. The result and the file go
                // to ImageSaveCallback, which replies once the capture finishes.
                capture!!.takePicture(options, Executors.newSingleThreadExecutor(), callback)
            }
            25 -> {
                val api = target as io.flutter.plugins.camerax.PreviewHostApiImpl
                var wrapped = ArrayList<Any?>()
                val args = message as ArrayList<*>
                val number = args[0] as Number?
                val rotationNumber = args[1] as Number?
                try {
                    val id = number?.toLong()
                    val rotation = rotationNumber?.toLong()
                    val useCase = api.instanceManager.getInstance(id!!) as Preview?
                    Objects.requireNonNull(useCase)
                    // The transformation is sent only when setTargetRotationInternal returns true. A null id,
                    // rotation or use case throws and is wrapped as an error.
                    if (useCase!!.setTargetRotationInternal(rotation!!.toInt())) {
                        useCase.sendTransformationInfoIfReady()
                    }
                    wrapped.add(0, null)
                } catch (error: Throwable) {
                    wrapped = io.flutter.plugins.camerax.GeneratedCameraXLibrary.wrapError(error)
                }
                reply.reply(wrapped)
            }
            // Arguments arrive as id, values and second number, but create takes them as id,
            // second number and values. Both numbers may be null.
            26 -> {
                val api = target as io.flutter.plugins.camerax.QualitySelectorHostApiImpl
                var wrapped = ArrayList<Any?>()
                val args = message as ArrayList<*>
                val number = args[0] as Number?
                val values = args[1] as List<*>?
                val otherNumber = args[2] as Number?
                try {
                    api.create(number?.toLong(), otherNumber?.toLong(), values)
                    wrapped.add(0, null)
                } catch (error: Throwable) {
                    wrapped = io.flutter.plugins.camerax.GeneratedCameraXLibrary.wrapError(error)
                }
                reply.reply(wrapped)
            }
            // Pauses the recording for number, and a null number reaches pause as null.
            27 -> {
                val api = target as io.flutter.plugins.camerax.RecordingHostApiImpl
                var wrapped = ArrayList<Any?>()
                val number = (message as ArrayList<*>)[0] as Number?
                try {
                    api.pause(number?.toLong())
                    wrapped.add(0, null)
                } catch (error: Throwable) {
                    wrapped = io.flutter.plugins.camerax.GeneratedCameraXLibrary.wrapError(error)
                }
                reply.reply(wrapped)
            }
            // Target is cast to the interface here and to the concrete implementation inside try.
            // Any other implementation therefore fails inside try and is reported as an error.
            28 -> {
                val api = target as io.flutter.plugins.camerax.GeneratedCameraXLibrary.SystemServicesHostApi
                var wrapped = ArrayList<Any?>()
                val args = message as ArrayList<*>
                val first = args[0] as String?
                val second = args[1] as String?
                try {
                    wrapped.add(0, (api as io.flutter.plugins.camerax.SystemServicesHostApiImpl).getTempFilePath(first, second))
                } catch (error: Throwable) {
                    wrapped = io.flutter.plugins.camerax.GeneratedCameraXLibrary.wrapError(error)
                }
                reply.reply(wrapped)
            }
            else -> {
                // Any kind not listed above answers whether the device is secured, using the local
                // auth plugin's keyguard and biometric managers.
                val plugin = target as io.flutter.plugins.localauth.LocalAuthPlugin
                var wrapped = ArrayList<Any?>()
                try {
                    // Secure when the device has a lock screen or the checker reports success.
                    val keyguardManager: KeyguardManager? = plugin.keyguardManager
                    val secure: Boolean
                    // Below API 23, isDeviceSecure is not consulted and the answer rests on the
                    // biometric check alone. On API 23 or later, a device with a lock screen gives
                    // true without calling canAuthenticate.
                    if (keyguardManager == null || Build.VERSION.SDK_INT < 23 || !keyguardManager.isDeviceSecure) {
                        val biometrics: BiometricManager? = plugin.biometricManager
                        // Only BIOMETRIC_SUCCESS counts as secure; any other status from
                        // canAuthenticate(BIOMETRIC_WEAK) gives false.
                        secure = biometrics != null && biometrics.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS
                    } else {
                        secure = true
                    }
                    wrapped.add(0, secure)
                } catch (error: Throwable) {
                    wrapped = io.flutter.plugins.localauth.Messages.wrapError(error)
                }
                reply.reply(wrapped)
            }
        }
    }

    /**
     * Kind is not consulted here, and target must be an App.ReplyResult for every instance that
     * receives this callback.
     */
    override fun onComplete(task: Task<Any?>) {
        val successful = task.isSuccessful
        val result = target as App.ReplyResult
        // The successful branch forwards task.result to success, and otherwise task.exception goes to
        // error; the reply result gets exactly one of the two.
        if (successful) {
            result.success(task.result)
        } else {
            result.error(task.exception)
        }
    }
}
