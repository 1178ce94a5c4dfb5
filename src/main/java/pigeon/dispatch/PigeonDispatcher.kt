package pigeon.dispatch

import androidx.concurrent.futures.CallbackToFutureAdapter as FutureAdapter
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.webkit.CookieManager
import android.webkit.HttpAuthHandler
import androidx.camera.core.impl.DeferrableSurface
import cameraview.CameraViewController
import cameraview.TextureViewPreview
import capture.CaptureTracker
import co.belrabex.encoder.HyperVideoListener
import co.belrabex.hypersnapsdk.liveness.ui.texturetracker.TextureFragment
import com.google.common.collect.ImmutableList as FixedCollection
import collect.FixedList
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import androidx.core.content.ContextCompat
import com.google.android.gms.tasks.Continuation as TaskContinuation
import firebasecore.FirebaseHost
import firebasecore.ReplyingResult
import androidx.camera.core.impl.utils.futures.Futures
import futures.PendingFuture
import interop.CaptureOptions
import interop.CaptureOptionsControl
import io.flutter.plugins.camerax.B_2
import io.flutter.plugins.camerax.C_2
import io.flutter.plugins.camerax.E_2
import io.flutter.plugins.camerax.I_2
import io.flutter.plugins.camerax.U_2
import io.flutter.plugins.camerax.d_2
import io.flutter.plugins.camerax.e_2
import io.flutter.plugins.camerax.i0_2
import io.flutter.plugins.camerax.i_2
import io.flutter.plugins.camerax.j0_2
import io.flutter.plugins.camerax.m_2
import io.flutter.plugins.camerax.y_2
import io.flutter.plugins.firebase.core.FlutterFirebasePlugin
import launcher.LauncherErrors
import launcher.UrlLauncherHost
import media.TrackGroup
import io.flutter.plugin.common.BasicMessageChannel as MessageChannel
import io.flutter.plugin.common.BasicMessageChannel.Reply as MessageReply
import io.flutter.plugin.common.MethodChannel.Result as MethodResult
import pigeon.ChannelErrors
import prefs.PrefsErrors
import prefs.SharedPreferencesHost
import prompt.PromptResultCallback
import runnables.TaggedRunnable
import state.BundleConsumer
import sync.SyncRequest
import com.google.android.gms.tasks.OnSuccessListener as SuccessListener
import tasks.TaskSource
import template.TemplateContext
import templatefn.TemplateFunction
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector as TrackSelector
import transform.AsyncFunction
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
    FutureAdapter.Resolver<Any?>,
    TrackSelector.TrackInfo.Factory<TrackSelector.ImageTrackInfo>,
    TemplateFunction,
    MessageChannel.MessageHandler<Any?>,
    OnCompleteListener<Any?>,
    MessageChannel.Reply<Any?>,
    TaskContinuation<Any?, Any?>,
    HyperVideoListener,
    SuccessListener<Void?>,
    BundleConsumer {

    override fun apply(input: Void?): PendingFuture<Any?> {
        return (target as CameraViewController).initializer.future()
    }

    override fun evaluate(templateContext: TemplateContext): Any {
        // Requires the captured name, then fails unconditionally.
        (target as String?)!!
        throw NullPointerException()
    }

    override fun accept(bundle: Bundle?) {
        (target as BundleRelay).consumer.accept(bundle)
    }

    override fun attachCompleter(completer: FutureAdapter.Completer<Any?>): Any {
        // Each branch stores the completer on its target and returns a fixed string. Any tag other
        // than 1, 14 or 15 is taken to be a TextureViewPreview.
        when (tag) {
            1 -> {
                (target as CaptureTracker).completer = completer
                return "CaptureCompleteFuture"
            }
            14 -> {
                (target as AtomicReference<Any?>).set(completer)
                return "Data closed"
            }
            15 -> {
                val surface = target as DeferrableSurface
                // The assignment holds surface.a's monitor, so any code that synchronizes on the
                // same object sees the completer.
                synchronized(surface.a) {
                    surface.f = completer as FutureAdapter.Completer<Void?>
                }
                return "DeferrableSurface-close($surface)"
            }
            else -> {
                (target as TextureViewPreview).nextFrameCompleter.set(completer)
                return "textureViewImpl_waitForNextFrame"
            }
        }
    }

    override fun create(
        rendererIndex: Int,
        group: TrackGroup,
        support: IntArray,
    ): FixedList<TrackSelector.ImageTrackInfo> {
        val builder = FixedCollection.Builder<TrackSelector.ImageTrackInfo>()
        // Each track index in group yields one candidate, paired with the support entry at the
        // same index. support must therefore hold at least group.length entries.
        for (trackIndex in 0 until group.length) {
            val trackSupport = support[trackIndex]
            val parameters = target as TrackSelector.Parameters
            builder.add(TrackSelector.ImageTrackInfo(rendererIndex, group, trackIndex, parameters, trackSupport))
        }
        return builder.build()
    }

    override fun reply(message: Any?) {
        val captured = target
        // A list reply of two or more entries is an error of code, message and details. A
        // one-entry list is success. Anything other than a list means the channel call failed, and
        // it is reported as a connection error naming the channel.
        when (tag) {
            11 -> {
                val callback = captured as PromptResultCallback
                if (message is List<*>) {
                    if (message.size > 1) {
                        val code = message[0] as String
                        val errorMessage = message[1] as String
                        val details = message[2] as String?
                        callback.invoke(Result.failure<String?>(CallbackResult(code, errorMessage, details)))
                    } else {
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
            // Any tag other than 11, 13 or 24 is cast to B_2.e_2.a_2.
            24 -> (captured as I_2).a()
            else -> (captured as B_2.e_2.a_2).a()
        }
    }

    override fun onMessage(message: Any?, reply: MessageReply<Any?>) {
        when (tag) {
            4 -> {
                val wrapped = ArrayList<Any?>()
                val name = (message as ArrayList<*>)[0] as String?
                val result = ReplyingResult(wrapped, reply)
                // reply is not called in this method; result is attached to source, and the work
                // runs on the cached thread pool.
                val source = TaskSource<Any?>()
                FlutterFirebasePlugin.cachedThreadPool.execute(TaggedRunnable(8, name, source))
                FirebaseHost.listen(source, result)
            }
            6 -> {
                val host = target as SharedPreferencesHost
                var wrapped = ArrayList<Any?>()
                val args = message as ArrayList<*>
                val key = args[0] as String?
                val values = args[1] as List<*>?
                try {
                    // commit() writes synchronously and returns whether the write succeeded, and
                    // that boolean is the reply value. The stored string is the fixed prefix
                    // followed by listEncoder's encoding of values.
                    wrapped.add(
                        0,
                        host.preferences.edit()
                            .putString(key, "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu" + host.listEncoder.encode(values))
                            .commit()
                    )
                } catch (e: Throwable) {
                    // Any throwable becomes an error reply, so reply.reply is reached on every
                    // path.
                    wrapped = PrefsErrors.wrapError(e)
                }
                reply.reply(wrapped)
            }
            7 -> {
                val host = target as UrlLauncherHost
                var wrapped = ArrayList<Any?>()
                try {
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
                    // If getPlayer throws, players is left unchanged. If a release throws, the
                    // entry stays in players, because removal comes last.
                    val entry = host.getPlayer(textureId)
                    entry.player.release()
                    val producer = entry.surfaceProducer
                    producer.release()
                    // The callback is cleared only after the producer is released.
                    producer.setCallback(null)
                    host.players.remove(textureId)
                    wrapped.add(0, null)
                } catch (e: Throwable) {
                    wrapped = PlayerErrors.wrapError(e)
                }
                reply.reply(wrapped)
            }
            9 -> {
                val args = message as List<Any?>
                val manager = args[0] as CookieManager
                val url = args[1] as String
                val value = args[2] as String
                val wrapped: List<Any?> = try {
                    manager.setCookie(url, value)
                    // Success is a one-element list holding null, the same shape as a void result.
                    listOf(null)
                } catch (e: Throwable) {
                    ChannelErrors.wrapError(e)
                }
                reply.reply(wrapped)
            }
            10 -> {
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
                val result = C_2(wrapped, reply)
                val controlIdentifier = controlId?.toLong()
                val optionsIdentifier = optionsId?.toLong()
                val hostApi = (target as B_2.b_2) as e_2
                // There is no try in this branch, so a missing identifier or a failed cast throws
                // out of onMessage instead of becoming an error reply.
                val identifier: Long = controlIdentifier!!
                val instanceManager = hostApi.a
                val control: CaptureOptionsControl =
                    Objects.requireNonNull(instanceManager.f(identifier) as CaptureOptionsControl?)
                val options: CaptureOptions =
                    Objects.requireNonNull(instanceManager.f(optionsIdentifier!!) as CaptureOptions?)
                val proxy = hostApi.b
                // The context is checked before addOptions, so no options are added when the main
                // executor cannot be built.
                if (proxy.a == null) {
                    throw IllegalStateException("Context must be set to add capture request options.")
                }
                val future = control.addOptions(options)
                val callback = d_2(result)
                val executor = ContextCompat.getMainExecutor(proxy.a)
                // The reply goes through result when the future completes, with the listener run
                // on the main executor.
                future.addListener(Futures.CallbackListener(future, callback), executor)
            }
            23 -> {
                val wrapped = ArrayList<Any?>()
                val args = message as ArrayList<*>
                val controlId = args[0] as Number?
                val ratio = args[1] as Double?
                val result = E_2(wrapped, reply)
                val identifier = controlId?.toLong()
                val hostApi = (target as B_2.c_2) as m_2
                val control = hostApi.a(identifier)
                val proxy = hostApi.b
                if (proxy.a == null) {
                    throw IllegalStateException("Context must be set to set zoom ratio.")
                }
                // The ratio arrives as a Double and is narrowed to Float, and a null ratio throws
                // before setZoom.
                val future = control.setZoom(ratio!!.toFloat())
                val callback = i_2(result)
                val executor = ContextCompat.getMainExecutor(proxy.a)
                future.addListener(Futures.CallbackListener(future, callback), executor)
            }
            26 -> {
                val hostApi = target as y_2
                var wrapped = ArrayList<Any?>()
                val args = message as ArrayList<*>
                val identifier = args[0] as Number?
                val first = if (args[1] == null) null else B_2.S_2.values()[args[1] as Int]
                val second = if (args[2] == null) null else B_2.W_2.values()[args[2] as Int]
                try {
                    hostApi.a(identifier?.toLong(), first, second)
                    wrapped.add(0, null)
                } catch (e: Throwable) {
                    wrapped = B_2.a(e)
                }
                reply.reply(wrapped)
            }
            27 -> {
                val hostApi = target as B_2.r_2
                var wrapped = ArrayList<Any?>()
                val args = message as ArrayList<*>
                val identifier = args[0] as Number?
                val secondId = args[1] as Number?
                val thirdId = args[2] as Number?
                val fourthId = args[3] as Number?
                try {
                    (hostApi as U_2).a(
                        identifier?.toLong(),
                        secondId?.toLong(),
                        thirdId?.toLong(),
                        fourthId?.toLong(),
                    )
                    wrapped.add(0, null)
                } catch (e: Throwable) {
                    wrapped = B_2.a(e)
                }
                reply.reply(wrapped)
            }
            28 -> {
                val hostApi = target as i0_2
                var wrapped = ArrayList<Any?>()
                try {
                    val producer = hostApi.d
                    // When d is null nothing is released, but the reply still reports success.
                    producer?.release()
                    wrapped.add(0, null)
                } catch (e: Throwable) {
                    wrapped = B_2.a(e)
                }
                reply.reply(wrapped)
            }
            else -> {
                val hostApi = target as B_2.H_2
                var wrapped = ArrayList<Any?>()
                val args = message as ArrayList<*>
                val identifier = args[0] as Number?
                val ids = args[1] as List<*>?
                try {
                    (hostApi as j0_2).d(identifier?.toLong(), ids)
                    wrapped.add(0, null)
                } catch (e: Throwable) {
                    wrapped = B_2.a(e)
                }
                reply.reply(wrapped)
            }
        }
    }

    override fun invoke(file: File) {
        TextureFragment.p(target as TextureFragment, file)
    }

    @Throws(IOException::class)
    override fun then(task: Task<Any?>): Any? {
        // A null result bundle and a bundle that has none of registration_id, unregistered or
        // error both end as SERVICE_NOT_AVAILABLE. The first of registration_id and unregistered
        // that is present is returned as the token.
        val bundle = task.result as Bundle? ?: throw IOException("SERVICE_NOT_AVAILABLE")
        var token = bundle.getString("registration_id")
        if (token == null) {
            token = bundle.getString("unregistered")
            if (token == null) {
                val error = bundle.getString("error")
                // "RST" is tested before the general error check so that it surfaces as
                // INSTANCE_ID_RESET; any other error string becomes the IOException message as it
                // stands.
                if ("RST" == error) {
                    throw IOException("INSTANCE_ID_RESET")
                }
                if (error != null) {
                    throw IOException(error)
                }
                // The new Throwable is passed only so the log entry carries a stack trace; nothing
                // throws it.
                Log.w("FirebaseMessaging", "Unexpected response: $bundle", Throwable())
                throw IOException("SERVICE_NOT_AVAILABLE")
            }
        }
        return token
    }

    override fun onComplete(task: Task<Any?>) {
        val captured = target
        when (tag) {
            5 -> {
                // On success the value is task.h(). On failure the message is the exception's
                // message, or a fixed text when there is no exception.
                val successful = task.isSuccessful
                val result = captured as MethodResult
                if (successful) {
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

    override fun onSuccess(result: Void?) {
        (target as SyncRequest).owner.refresh()
    }
}
