/*
 * Routes many unrelated callback interfaces through one class. The constructor's tag picks which
 * branch a multi-case method runs, and target supplies the object that branch casts and works on.
 * Message-channel handlers decode a positional argument list, call a host object, and reply with a
 * list holding either one result or a wrapped error. Reply handlers turn a returned list back into
 * a Kotlin Result for a waiting callback, and resolver branches park a future's completer on the
 * target so that object can finish the future later. The remaining single-site methods ignore tag,
 * and a tag paired with the wrong target fails at its cast.
 */
package pigeon.dispatch

import androidx.concurrent.futures.CallbackToFutureAdapter
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.webkit.CookieManager
import android.webkit.HttpAuthHandler
import androidx.camera.core.impl.DeferrableSurface
import androidx.camera.view.PreviewStreamStateObserver
import app.preview.TextureViewImpl
import androidx.camera.core.imagecapture.RequestWithCallback
import co.belrabex.encoder.HyperVideoListener
import co.belrabex.hypersnapsdk.liveness.ui.texturetracker.TextureFragment
import com.google.common.collect.ImmutableList
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import androidx.core.content.ContextCompat
import com.google.android.gms.tasks.Continuation
import io.flutter.plugins.firebase.core.FirebaseCoreHost
import firebasecore.ReplyingResult
import androidx.camera.core.impl.utils.futures.Futures
import com.google.common.util.concurrent.ListenableFuture
import androidx.camera.camera2.interop.CaptureRequestOptions
import androidx.camera.camera2.interop.Camera2CameraControl
import io.flutter.plugins.camerax.GeneratedCameraXLibrary
import io.flutter.plugins.camerax.VoidResult
import io.flutter.plugins.camerax.DartReply
import io.flutter.plugins.camerax.ImageCaptureHostApiImpl
import io.flutter.plugins.camerax.CaptureRequestOptionsCallback
import io.flutter.plugins.camerax.Camera2CameraControlHostApiImpl
import io.flutter.plugins.camerax.PreviewHostApiImpl
import io.flutter.plugins.camerax.ZoomRatioCallback
import io.flutter.plugins.camerax.ProcessCameraProviderHostApiImpl
import io.flutter.plugins.camerax.CameraControlHostApiImpl
import io.flutter.plugins.camerax.FallbackStrategyHostApiImpl
import io.flutter.plugins.firebase.core.FlutterFirebasePlugin
import launcher.LauncherErrors
import launcher.UrlLauncherHost
import androidx.media3.common.TrackGroup
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MethodChannel
import pigeon.ChannelErrors
import prefs.PrefsErrors
import prefs.SharedPreferencesHost
import prompt.PromptResultCallback
import app.bridge2.DispatchRunnable
import androidx.core.util.Consumer
import sync.SyncRequest
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.TaskCompletionSource
import template.TemplateContext
import templatefn.TemplateFunction
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.camera.core.impl.utils.futures.AsyncFunction
import videoplayer.PlayerErrors
import videoplayer.VideoPlayerHost
import webkit.ClientProxyApi
import webkit.ProxyApiRegistrar
import webview.CallbackResult
import java.io.File
import java.io.IOException
import java.util.Objects
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicReference

/**
 * Shared callback for many call sites.
 *
 * `tag` selects the site where one interface method serves several of them;
 * `target` holds the object that site works on.
 */
@Suppress("UNCHECKED_CAST")
class PigeonDispatcher(@JvmField val tag: Int, @JvmField val target: Any?) :
    AsyncFunction<Void?, Any?>,
    CallbackToFutureAdapter.Resolver<Any?>,
    DefaultTrackSelector.TrackInfo.Factory<DefaultTrackSelector.ImageTrackInfo>,
    TemplateFunction,
    BasicMessageChannel.MessageHandler<Any?>,
    OnCompleteListener<Any?>,
    BasicMessageChannel.Reply<Any?>,
    Continuation<Any?, Any?>,
    HyperVideoListener,
    OnSuccessListener<Void?>,
    Consumer<Bundle> {

    /**
     * Ignores its Void input and returns the future that waitForNextFrame gives for the observer's
     * preview implementation, cast unchecked to the Any? type the AsyncFunction signature asks
     * for, so a chained future resumes only when that future completes.
     */
    override fun apply(input: Void?): ListenableFuture<Any?> {
        return (target as PreviewStreamStateObserver).mPreviewViewImplementation.waitForNextFrame() as ListenableFuture<Any?>
    }

    override fun evaluate(templateContext: TemplateContext): Any {
        // Requires the captured name, then fails unconditionally.
        (target as String?)!!
        throw NullPointerException()
    }

    /**
     * Forwards the bundle, which may be null, unchanged to the consumer held by the BundleRelay
     * target.
     */
    override fun accept(bundle: Bundle?) {
        (target as BundleRelay).consumer.accept(bundle)
    }

    /**
     * CallbackToFutureAdapter uses the string returned here only to describe the future in its
     * toString, so the returned text changes no behavior.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        // Each branch stores the completer on its target and returns a fixed string. Any tag other
        // than 1, 14 or 15 is taken to be a TextureViewImpl.
        when (tag) {
            1 -> {
                (target as RequestWithCallback).mCaptureCompleter = completer as CallbackToFutureAdapter.Completer<Void>
                return "CaptureCompleteFuture"
            }
            // set overwrites the reference, so a completer stored by an earlier call is replaced
            // without ever being completed.
            14 -> {
                (target as AtomicReference<Any?>).set(completer)
                return "Data closed"
            }
            15 -> {
                val surface = target as DeferrableSurface
                // The assignment holds surface.mLock's monitor, so any code that synchronizes on the
                // same object sees the completer.
                synchronized(surface.mLock) {
                    surface.mTerminationCompleter = completer as CallbackToFutureAdapter.Completer<Void?>
                }
                // The label embeds the surface's own toString output, so each surface's close
                // future is described separately.
                return "DeferrableSurface-close($surface)"
            }
            else -> {
                (target as TextureViewImpl).nextFrameCompleter.set(completer)
                return "textureViewImpl_waitForNextFrame"
            }
        }
    }

    /**
     * Builds one ImageTrackInfo per track in the group, pairing track i with support[i], so
     * support needs at least group.length entries. For a group of 3 tracks and support [4, 4, 0],
     * the list holds tracks 0, 1 and 2 with support 4, 4 and 0. An empty group yields an empty
     * list.
     */
    override fun create(
        rendererIndex: Int,
        group: TrackGroup,
        support: IntArray,
    ): ImmutableList<DefaultTrackSelector.ImageTrackInfo> {
        val builder = ImmutableList.Builder<DefaultTrackSelector.ImageTrackInfo>()
        for (trackIndex in 0 until group.length) {
            val trackSupport = support[trackIndex]
            // The cast repeats on every pass, but it always yields the same Parameters, so every
            // entry shares one parameters object.
            val parameters = target as DefaultTrackSelector.Parameters
            builder.add(DefaultTrackSelector.ImageTrackInfo(rendererIndex, group, trackIndex, parameters, trackSupport))
        }
        return builder.build()
    }

    /**
     * A reply list of more than one element is read as code, message and details of an error, and
     * a one-element list is read as success. Anything that is not a list, including null, is
     * reported as a connection error on the named channel.
     */
    override fun reply(message: Any?) {
        val captured = target
        when (tag) {
            11 -> {
                val callback = captured as PromptResultCallback
                if (message is List<*>) {
                    // For example, ["denied", "closed by user", null] fails the callback with code
                    // denied, while ["typed text"] succeeds with "typed text".
                    if (message.size > 1) {
                        val code = message[0] as String
                        val errorMessage = message[1] as String
                        val details = message[2] as String?
                        callback.invoke(Result.failure<String?>(CallbackResult(code, errorMessage, details)))
                    } else {
                        // The prompt text at index 0 may be null, and it is passed through as a
                        // successful null value.
                        callback.invoke(Result.success(message[0] as String?))
                    }
                } else {
                    callback.invoke(
                        Result.failure<String?>(
                            ChannelErrors.createConnectionError("dev.flutter.pigeon.webview_flutter_android.WebChromeClient.onJsPrompt")
                        )
                    )
                }
            }
            // This site has the same error shape as tag 11, but any one-element list completes the
            // callback with Unit and the element is never read.
            13 -> {
                val callback = captured as (Result<Unit>) -> Unit
                if (message is List<*>) {
                    if (message.size > 1) {
                        val code = message[0] as String
                        val errorMessage = message[1] as String
                        val details = message[2] as String?
                        callback(Result.failure(CallbackResult(code, errorMessage, details)))
                    } else {
                        callback(Result.success(Unit))
                    }
                } else {
                    callback(
                        Result.failure(
                            ChannelErrors.createConnectionError("dev.flutter.pigeon.webview_flutter_android.WebViewClient.urlLoading")
                        )
                    )
                }
            }
            // Any tag other than 11, 13 or 24 is cast to GeneratedCameraXLibrary.e_2.Reply.
            24 -> (captured as DartReply).a()
            else -> (captured as GeneratedCameraXLibrary.e_2.Reply).a()
        }
    }

    /**
     * Each branch reads its arguments by position and replies with a list whose single element is
     * the result, null for void calls, or with the list an error wrapper builds from the caught
     * Throwable. Tags 4, 22 and 23 hand reply to a result object instead of replying directly.
     */
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (tag) {
            // No reply is sent in this branch. The name goes to a DispatchRunnable run on the
            // plugin's cached thread pool along with a TaskCompletionSource, and that source, with
            // a ReplyingResult that wraps reply, is passed to listenToResponse.
            4 -> {
                val wrapped = ArrayList<Any?>()
                val name = (message as ArrayList<*>)[0] as String?
                val result = ReplyingResult(wrapped, reply)
                val source = TaskCompletionSource<Any?>()
                FlutterFirebasePlugin.cachedThreadPool.execute(DispatchRunnable(8, name, source))
                FirebaseCoreHost.listenToResponse(source, result)
            }
            6 -> {
                val host = target as SharedPreferencesHost
                var wrapped = ArrayList<Any?>()
                val args = message as ArrayList<*>
                val key = args[0] as String?
                val values = args[1] as List<*>?
                try {
                    // The list is stored as one string made of a fixed prefix joined to the
                    // encoder's output. commit writes synchronously and returns a boolean, and
                    // that boolean becomes the reply's only element.
                    wrapped.add(
                        0,
                        host.preferences.edit()
                            .putString(key, "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu" + host.listEncoder.encode(values))
                            .commit()
                    )
                } catch (e: Throwable) {
                    wrapped = PrefsErrors.wrapError(e)
                }
                reply.reply(wrapped)
            }
            7 -> {
                val host = target as UrlLauncherHost
                var wrapped = ArrayList<Any?>()
                try {
                    // Only a broadcast carrying this action string is sent, and the message
                    // argument is never read.
                    val intent = Intent("close action")
                    host.context.sendBroadcast(intent)
                    wrapped.add(0, null)
                } catch (e: Throwable) {
                    wrapped = LauncherErrors.wrapError(e)
                }
                reply.reply(wrapped)
            }
            8 -> {
                val host = target as VideoPlayerHost
                var wrapped = ArrayList<Any?>()
                val textureId = (message as ArrayList<*>)[0] as Long?
                try {
                    // The player is released first, then the surface producer. The map entry is
                    // removed only after both steps succeed, so if any step throws, the entry
                    // stays in players and the error is returned instead.
                    val entry = host.getPlayer(textureId)
                    entry.player.release()
                    val producer = entry.surfaceProducer
                    producer.release()
                    producer.setCallback(null)
                    host.players.remove(textureId)
                    wrapped.add(0, null)
                } catch (e: Throwable) {
                    wrapped = PlayerErrors.wrapError(e)
                }
                reply.reply(wrapped)
            }
            9 -> {
                // Unlike the branches that use target, this one takes the CookieManager from the
                // message itself, at index 0, along with the url and cookie value.
                val args = message as List<Any?>
                val manager = args[0] as CookieManager
                val url = args[1] as String
                val value = args[2] as String
                val wrapped: List<Any?> = try {
                    manager.setCookie(url, value)
                    // listOf(null) is the same one-element void-success shape that other branches
                    // build with add(0, null).
                    listOf(null)
                } catch (e: Throwable) {
                    ChannelErrors.wrapError(e)
                }
                reply.reply(wrapped)
            }
            10 -> {
                // The boolean from useHttpAuthUsernamePassword is the reply's only element.
                val handler = (message as List<Any?>)[0] as HttpAuthHandler
                val wrapped: List<Any?> = try {
                    listOf(handler.useHttpAuthUsernamePassword())
                } catch (e: Throwable) {
                    ChannelErrors.wrapError(e)
                }
                reply.reply(wrapped)
            }
            12 -> {
                val api = target as ClientProxyApi
                // The new Client wrapping this api is added to the registrar's instance manager
                // under the identifier that arrived in the message.
                val identifier = (message as List<Any?>)[0] as Long
                val wrapped: List<Any?> = try {
                    (api.registrar as ProxyApiRegistrar).instanceManager.addInstance(identifier, ClientProxyApi.Client(api))
                    listOf(null)
                } catch (e: Throwable) {
                    ChannelErrors.wrapError(e)
                }
                reply.reply(wrapped)
            }
            22 -> {
                val wrapped = ArrayList<Any?>()
                val args = message as ArrayList<*>
                val controlId = args[0] as Number?
                val optionsId = args[1] as Number?
                val result = VoidResult(wrapped, reply)
                // Identifiers arrive as Number because the standard codec decodes values that fit
                // in 32 bits as Int and larger ones as Long, and toLong accepts either.
                val controlIdentifier = controlId?.toLong()
                val optionsIdentifier = optionsId?.toLong()
                val hostApi = (target as GeneratedCameraXLibrary.Camera2CameraControlHostApi) as Camera2CameraControlHostApiImpl
                val identifier: Long = controlIdentifier!!
                val instanceManager = hostApi.instanceManager
                val control: Camera2CameraControl? =
                    Objects.requireNonNull(instanceManager.getInstance(identifier) as Camera2CameraControl?)
                val options: CaptureRequestOptions? =
                    Objects.requireNonNull(instanceManager.getInstance(optionsIdentifier!!) as CaptureRequestOptions?)
                val proxy = hostApi.proxy
                // The context is checked before addCaptureRequestOptions, so no options are added when the main
                // executor cannot be built.
                if (proxy.context == null) {
                    throw IllegalStateException("Context must be set to add capture request options.")
                }
                // No reply is sent here directly. CaptureRequestOptionsCallback holds the
                // VoidResult that wraps reply, and its listener runs on the main executor when the
                // future finishes.
                val future = control!!.addCaptureRequestOptions(options!!)
                val callback = CaptureRequestOptionsCallback(result)
                val executor = ContextCompat.getMainExecutor(proxy.context)
                future.addListener(Futures.CallbackListener(future, callback), executor)
            }
            23 -> {
                val wrapped = ArrayList<Any?>()
                val args = message as ArrayList<*>
                val controlId = args[0] as Number?
                val ratio = args[1] as Double?
                val result = VoidResult(wrapped, reply)
                val identifier = controlId?.toLong()
                val hostApi = (target as GeneratedCameraXLibrary.CameraControlHostApi) as CameraControlHostApiImpl
                // The control is looked up by identifier through the host API before the context
                // is checked.
                val control = hostApi.getCameraControlInstance(identifier)
                val proxy = hostApi.proxy
                if (proxy.context == null) {
                    throw IllegalStateException("Context must be set to set zoom ratio.")
                }
                // The ratio arrives as a Double and is narrowed to Float, and a null ratio throws
                // before setZoomRatio.
                val future = control.setZoomRatio(ratio!!.toFloat())
                // ZoomRatioCallback receives the VoidResult, so the answer to the caller comes
                // from the listener on the main thread, not from this method.
                val callback = ZoomRatioCallback(result)
                val executor = ContextCompat.getMainExecutor(proxy.context)
                future.addListener(Futures.CallbackListener(future, callback), executor)
            }
            26 -> {
                val hostApi = target as FallbackStrategyHostApiImpl
                var wrapped = ArrayList<Any?>()
                val args = message as ArrayList<*>
                val identifier = args[0] as Number?
                val first = if (args[1] == null) null else GeneratedCameraXLibrary.VideoQuality.values()[args[1] as Int]
                val second = if (args[2] == null) null else GeneratedCameraXLibrary.VideoResolutionFallbackRule.values()[args[2] as Int]
                try {
                    hostApi.create(identifier?.toLong(), first, second)
                    wrapped.add(0, null)
                } catch (e: Throwable) {
                    wrapped = GeneratedCameraXLibrary.wrapError(e)
                }
                reply.reply(wrapped)
            }
            27 -> {
                val hostApi = target as GeneratedCameraXLibrary.ImageCaptureHostApi
                var wrapped = ArrayList<Any?>()
                val args = message as ArrayList<*>
                // The four optional identifiers are passed to create in the order they were sent,
                // and each is converted to Long only when it is present.
                val identifier = args[0] as Number?
                val secondId = args[1] as Number?
                val thirdId = args[2] as Number?
                val fourthId = args[3] as Number?
                try {
                    (hostApi as ImageCaptureHostApiImpl).create(
                        identifier?.toLong(),
                        secondId?.toLong(),
                        thirdId?.toLong(),
                        fourthId?.toLong(),
                    )
                    wrapped.add(0, null)
                } catch (e: Throwable) {
                    wrapped = GeneratedCameraXLibrary.wrapError(e)
                }
                reply.reply(wrapped)
            }
            28 -> {
                val hostApi = target as PreviewHostApiImpl
                var wrapped = ArrayList<Any?>()
                try {
                    val producer = hostApi.surfaceProducer
                    // When surfaceProducer is null nothing is released, but the reply still reports success.
                    producer?.release()
                    wrapped.add(0, null)
                } catch (e: Throwable) {
                    wrapped = GeneratedCameraXLibrary.wrapError(e)
                }
                reply.reply(wrapped)
            }
            else -> {
                // Any tag not matched above lands here, so target must be a
                // ProcessCameraProviderHostApiImpl. The second element is a list of identifiers
                // that is passed to unbind as it arrived.
                val hostApi = target as GeneratedCameraXLibrary.ProcessCameraProviderHostApi
                var wrapped = ArrayList<Any?>()
                val args = message as ArrayList<*>
                val identifier = args[0] as Number?
                val ids = args[1] as List<*>?
                try {
                    (hostApi as ProcessCameraProviderHostApiImpl).unbind(identifier?.toLong(), ids)
                    wrapped.add(0, null)
                } catch (e: Throwable) {
                    wrapped = GeneratedCameraXLibrary.wrapError(e)
                }
                reply.reply(wrapped)
            }
        }
    }

    override fun invoke(file: File) {
        // Hands the saved file, together with the fragment held in target, to TextureFragment's
        // static onPictureSaved.
        TextureFragment.onPictureSaved(target as TextureFragment, file)
    }

    @Throws(IOException::class)
    override fun then(task: Task<Any?>): Any? {
        // A null task result fails at once. Otherwise a registration_id is returned first, and if
        // there is none, an unregistered value is returned in its place.
        val bundle = task.result as Bundle? ?: throw IOException("SERVICE_NOT_AVAILABLE")
        var token = bundle.getString("registration_id")
        if (token == null) {
            token = bundle.getString("unregistered")
            if (token == null) {
                val error = bundle.getString("error")
                // An error value of RST maps to INSTANCE_ID_RESET. Any other non-null error, such
                // as TIMEOUT, becomes the exception message unchanged.
                if ("RST" == error) {
                    throw IOException("INSTANCE_ID_RESET")
                }
                if (error != null) {
                    throw IOException(error)
                }
                // With no id, no unregistered value and no error, the whole bundle is logged with
                // a stack trace before the generic failure is thrown.
                Log.w("FirebaseMessaging", "Unexpected response: $bundle", Throwable())
                throw IOException("SERVICE_NOT_AVAILABLE")
            }
        }
        return token
    }

    override fun onComplete(task: Task<Any?>) {
        val captured = target
        // Tags other than 5 treat target as a ScheduledFuture and cancel it with false, whether
        // the task succeeded or failed, so a run already in progress is not interrupted.
        when (tag) {
            5 -> {
                // On success the value is task.result. On failure the message is the exception's
                // message, or a fixed text when there is no exception.
                val successful = task.isSuccessful
                val result = captured as MethodChannel.Result
                if (successful) {
                    // task.result is read only after isSuccessful is true, because reading the
                    // result of a failed Task throws.
                    result.success(task.result)
                } else {
                    val exception = task.exception
                    result.error(
                        "firebase_crashlytics",
                        if (exception != null) exception.message else "An unknown error occurred",
                        null
                    )
                }
            }
            else -> (captured as ScheduledFuture<*>).cancel(false)
        }
    }

    /**
     * Called only when the watched task succeeds, it asks the owner of the SyncRequest in target
     * to refresh.
     */
    override fun onSuccess(result: Void?) {
        (target as SyncRequest).owner.refresh()
    }
}
