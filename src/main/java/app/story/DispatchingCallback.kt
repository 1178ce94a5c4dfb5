/*
 * Lets one class stand in for many unrelated callback interfaces from Android, Flutter, Firebase,
 * CameraX and the task libraries. Each interface method reads the integer kind to pick a branch,
 * then casts the stored target to the type that branch needs. A kind paired with a target of the
 * wrong type therefore fails with a ClassCastException only when the callback fires, not at
 * construction. The Flutter message branches decode an argument list, call a host API and answer
 * through the given reply, sending either a one-element result list or the library's wrapped
 * error. Instances share no state: each keeps only its kind and target.
 */
package app.story

import android.content.Context
import android.os.Build
import android.util.Log
import android.view.View
import android.webkit.WebStorage
import android.webkit.WebViewClient
import androidx.activity.result.ActivityResult
import androidx.concurrent.futures.CallbackToFutureAdapter
import co.belrabex.hyperkyc.ui.form.FormFragment
import co.belrabex.hyperkyc.utils.WebViewPermissionHandler
import co.belrabex.hyperkyc.webCore.ui.HKWebCoreActivity
import co.belrabex.hypersnapsdk.utils.BarcodeAnalyzer
import com.google.android.gms.cloudmessaging.CloudMessage
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import app.tasks.CallbackSource as TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import io.flutter.plugins.firebase.core.FlutterFirebasePlugin
import java.util.Objects
import java.util.concurrent.Executor
import org.json.JSONException
import org.json.JSONObject
import io.flutter.plugins.webviewflutter.AndroidWebkitLibraryPigeonUtils
import io.flutter.plugins.webviewflutter.WebViewClientProxyApi
import io.flutter.plugins.webviewflutter.WebChromeClientProxyApi
import io.flutter.plugins.webviewflutter.WebViewProxyApiRegistrar
import io.flutter.plugins.webviewflutter.FlutterAssetManager
import io.flutter.plugins.webviewflutter.PigeonApiFlutterAssetManager
import io.flutter.plugins.webviewflutter.PigeonApiWebStorage
import io.flutter.plugins.webviewflutter.WebStorageProxyApi
import io.flutter.plugins.webviewflutter.PigeonApiJavaScriptChannel
import io.flutter.plugins.webviewflutter.JavaScriptChannel
import io.flutter.plugins.sharedpreferences.SharedPreferencesApi
import io.flutter.plugins.urllauncher.UrlLauncher
import io.flutter.plugins.firebase.core.FirebaseCoreHost
import firebasecore.ReplyingResult

// One callback shared by many call sites; [kind] selects the behaviour and [target] is the object it acts on.
class DispatchingCallback(@JvmField val kind: Int, @JvmField val target: Any?) :
    CallbackToFutureAdapter.Resolver<Any?>, Continuation<Any?, Any?>, io.flutter.plugin.common.BasicMessageChannel.Reply<Any?>, io.flutter.plugin.common.BasicMessageChannel.MessageHandler<Any?>,
    io.flutter.util.ViewUtils.ViewVisitor, com.google.firebase.components.ComponentFactory<Any>, completion.TaskCompletion, androidx.activity.result.ActivityResultCallback<Any?>, OnSuccessListener<Any?>, io.flutter.plugins.camerax.CameraPermissionsManager.PermissionsRegistry {

    /**
     * Kind is not consulted here: every camera permission listener is forwarded to the plugin
     * registry held in target, so that registry delivers permission results to it.
     */
    override fun addListener(listener: io.flutter.plugins.camerax.CameraPermissionsManager.CameraRequestPermissionsListener) {
        (target as io.flutter.embedding.engine.plugins.PluginRegistry).addRequestPermissionsResultListener(listener)
    }

    /**
     * Kind is ignored. A target that is neither a String nor null throws ClassCastException before
     * the null check is reached.
     */
    override fun resolve(templateContext: template.TemplateContext): Any {
        (target as String?)!!
        // Always fails once the name has been null-checked.
        throw NullPointerException()
    }

    /**
     * Builds a heartbeat controller entirely from the component container. Target must be the
     * Qualified key that selects which Executor the container returns, and the Firebase app's
     * persistence key is passed along with the heartbeat consumers and the user agent provider.
     */
    override fun create(container: com.google.firebase.components.ComponentContainer): Any = com.google.firebase.heartbeatinfo.DefaultHeartBeatController(
        container.get(Context::class.java), container.get(com.google.firebase.FirebaseApp::class.java).persistenceKey, container.setOf(com.google.firebase.heartbeatinfo.HeartBeatConsumer::class.java),
        container.getProvider(com.google.firebase.platforminfo.UserAgentPublisher::class.java), container.get(target as com.google.firebase.components.Qualified<Executor>))

    /**
     * Routes an activity result by kind: 20 expects a list of picked files, 21 a permission
     * Boolean, and any other kind an ActivityResult for the web core activity. Each cast is to a
     * nullable type, so a null result is passed on as null.
     */
    override fun onActivityResult(result: Any?) {
        when (kind) {
            20 -> FormFragment.onFilesPicked(target as FormFragment, result as List<*>?)
            21 -> WebViewPermissionHandler.onPermissionAnswer(target as WebViewPermissionHandler, result as Boolean?)
            else -> HKWebCoreActivity.onSettingsResult(target as HKWebCoreActivity, result as ActivityResult?)
        }
    }

    /**
     * Returns true at the first class in the target array that the view is an instance of. For
     * example, with two classes where only the second matches, the loop checks both and stops
     * there. An empty array returns false.
     */
    override fun run(view: View): Boolean {
        for (viewClass in target as Array<Class<*>>) {
            if (viewClass.isInstance(view))
                return true
        }
        return false
    }

    /**
     * Hands the future's completer to CameraX code and returns a label describing the future. The
     * completer is never completed in this method, so the future stays pending until the code that
     * receives it completes it.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        when (kind) {
            1 -> {
                // Kind 1 does not run the work on the caller's thread: a TaskRunner with mode 0
                // receives both the control and the completer and is run on the control's own
                // executor.
                val control = target as androidx.camera.camera2.interop.Camera2CameraControl
                control.mExecutor.execute(app.bridge.TaskRunner(0, control, completer))
                return "addCaptureRequestOptions"
            }
            9 -> {
                val owner = target as androidx.camera.video.VideoEncoderSession
                // Kind 9 only stores the completer on the session. The future resolves when
                // something completes mReleasedCompleter.
                owner.mReleasedCompleter = completer
                return "ReleasedFuture $owner"
            }
            else -> {
                val request = target as androidx.camera.video.internal.encoder.EncoderImpl.ByteBufferInput
                // The default kind offers the completer to the acquisition queue from the encoder
                // executor, not from the caller's thread.
                request.`this$0`.mEncoderExecutor.execute { request.`this$0`.mAcquisitionQueue.offer(completer) }
                return "acquireBuffer"
            }
        }
    }

    /**
     * A null reply counts as not handled. In every path the response handler is then told the
     * result.
     */
    override fun reply(result: Any?) {
        var isEventHandled = false
        if (result != null) {
            try {
                // getBoolean throws JSONException when the key is missing or not convertible to a
                // boolean. The catch logs it and leaves the event as not handled.
                isEventHandled = (result as JSONObject).getBoolean("handled")
            } catch (e: JSONException) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: $e")
            }
        }
        (target as io.flutter.embedding.engine.systemchannels.KeyEventChannel.EventResponseHandler).onFrameworkResponse(isEventHandled)
    }

    /**
     * Answers a channel message for the host API selected by kind. In most branches the argument
     * casts sit before the try, so a malformed message throws to the caller instead of producing
     * an error reply. Errors inside the try become the library's wrapped error list.
     */
    override fun onMessage(message: Any?, reply: io.flutter.plugin.common.BasicMessageChannel.Reply<Any?>) {
        when (kind) {
            5 -> {
                val results = ArrayList<Any?>()
                // For kind 5 the results list and the reply are both wrapped in ReplyingResult, so
                // no reply is sent directly in this branch.
                val callback = ReplyingResult(results, reply)
                val host = target as FirebaseCoreHost
                // The message is not read for kind 5; only the host and this completion source are
                // handed to the worker.
                val source = TaskCompletionSource<Any>()
                // The work runs on the shared cached thread pool and completes source. The reply
                // goes out through callback once listenToResponse observes that result.
                FlutterFirebasePlugin.cachedThreadPool.execute(app.bridge.TaskRunner(6, host, source))
                FirebaseCoreHost.listenToResponse(source, callback)
            }
            7 -> {
                val host = target as SharedPreferencesApi
                var wrapped = ArrayList<Any?>()
                val args = message as ArrayList<*>
                // Kind 7 reads two strings at positions 0 and 1. A shorter list throws
                // IndexOutOfBoundsException before the try.
                val first = args[0] as String?
                val second = args[1] as String?
                try {
                    // On success the reply is a one-element list holding setString's result; on
                    // failure the list is replaced by the wrapped error.
                    wrapped.add(0, host.setString(first, second))
                } catch (e: Throwable) {
                    wrapped = io.flutter.plugins.sharedpreferences.Messages.wrapError(e)
                }
                reply.reply(wrapped)
            }
            10 -> {
                val host = target as UrlLauncher
                var wrapped = ArrayList<Any?>()
                // Kind 10 takes a single string at position 0 and replies with canLaunchUrl's
                // answer, or the wrapped error.
                val first = (message as ArrayList<*>)[0] as String?
                try {
                    wrapped.add(0, host.canLaunchUrl(first))
                } catch (e: Throwable) {
                    wrapped = io.flutter.plugins.urllauncher.Messages.wrapError(e)
                }
                reply.reply(wrapped)
            }
            11 -> {
                val api = target as PigeonApiFlutterAssetManager
                val args = message as List<*>
                // The asset manager comes from the message itself, not from target.
                val assetManager = args[0] as FlutterAssetManager
                val name = args[1] as String
                val wrapped: List<Any?> = try {
                    listOf(assetManager.getAssetFilePathByName(name))
                } catch (e: Throwable) {
                    AndroidWebkitLibraryPigeonUtils.wrapError(e)
                }
                reply.reply(wrapped)
            }
            12 -> {
                val api = target as PigeonApiJavaScriptChannel
                val args = message as List<*>
                val identifier = args[0] as Long
                val name = args[1] as String
                // Registers a new JavaScriptChannel under the identifier chosen on the Dart side.
                // A reply of [null] signals success, and a failed registration is sent back as the
                // wrapped error.
                val wrapped: List<Any?> = try {
                    (api.pigeonRegistrar as WebViewProxyApiRegistrar).pigeonInstanceManager.addDartCreatedInstance(identifier, JavaScriptChannel(name, api))
                    listOf(null)
                } catch (e: Throwable) {
                    AndroidWebkitLibraryPigeonUtils.wrapError(e)
                }
                reply.reply(wrapped)
            }
            13 -> {
                val api = target as WebChromeClientProxyApi
                val args = message as List<*>
                val chromeClient = args[0] as WebChromeClientProxyApi.WebChromeClientImpl
                val value = args[1] as Boolean
                val wrapped: List<Any?> = try {
                    // Kind 13 sets the chrome client's returnValueForOnShowFileChooser flag to the
                    // Boolean sent from Dart.
                    chromeClient.returnValueForOnShowFileChooser = value
                    listOf(null)
                } catch (e: Throwable) {
                    AndroidWebkitLibraryPigeonUtils.wrapError(e)
                }
                reply.reply(wrapped)
            }
            14 -> {
                val api: PigeonApiWebStorage = target as WebStorageProxyApi
                val identifier = (message as List<*>)[0] as Long
                val wrapped: List<Any?> = try {
                    // Kind 14 registers the WebStorage.getInstance() object under the Dart
                    // identifier, so Dart refers to that object rather than to a newly built one.
                    api.pigeonRegistrar.pigeonInstanceManager.addDartCreatedInstance(identifier, WebStorage.getInstance())
                    listOf(null)
                } catch (e: Throwable) {
                    AndroidWebkitLibraryPigeonUtils.wrapError(e)
                }
                reply.reply(wrapped)
            }
            15 -> {
                val api = target as WebViewClientProxyApi
                val args = message as List<*>
                val client = args[0] as WebViewClient
                val value = args[1] as Boolean
                val wrapped: List<Any?> = try {
                    // A WebViewClientCompatImpl accepts the flag on every SDK level.
                    if (client is WebViewClientProxyApi.WebViewClientCompatImpl) {
                        client.returnValueForShouldOverrideUrlLoading = value
                    } else {
                        // Any other client needs SDK 24 or later and must be a WebViewClientImpl.
                        // Otherwise the IllegalStateException is caught below and sent back as an
                        // error reply.
                        if (Build.VERSION.SDK_INT < 24 || client !is WebViewClientProxyApi.WebViewClientImpl) {
                            throw IllegalStateException("This WebViewClient doesn't support setting the returnValueForShouldOverrideUrlLoading.")
                        }
                        (client as WebViewClientProxyApi.WebViewClientImpl).returnValueForShouldOverrideUrlLoading = value
                    }
                    listOf(null)
                } catch (e: Throwable) {
                    AndroidWebkitLibraryPigeonUtils.wrapError(e)
                }
                reply.reply(wrapped)
            }
            26 -> {
                val api = target as io.flutter.plugins.camerax.Camera2CameraInfoHostApiImpl
                var wrapped = ArrayList<Any?>()
                val number = (message as ArrayList<*>)[0] as Number?
                try {
                    val identifier = number?.toLong()
                    // A null number passes a null identifier to getInstance. If no
                    // Camera2CameraInfo comes back, requireNonNull throws NullPointerException and
                    // the reply carries that error wrapped.
                    val info = api.instanceManager.getInstance(identifier) as androidx.camera.camera2.interop.Camera2CameraInfo?
                    Objects.requireNonNull(info)
                    wrapped.add(0, info!!.cameraId)
                } catch (e: Throwable) {
                    wrapped = io.flutter.plugins.camerax.GeneratedCameraXLibrary.wrapError(e)
                }
                reply.reply(wrapped)
            }
            27 -> {
                val api = target as io.flutter.plugins.camerax.CameraInfoHostApiImpl
                var wrapped = ArrayList<Any?>()
                val number = (message as ArrayList<*>)[0] as Number?
                try {
                    val identifier = number?.toLong()
                    // Kind 27 replies with the zoom state for the camera info whose identifier was
                    // sent.
                    wrapped.add(0, api.getZoomState(identifier))
                } catch (e: Throwable) {
                    wrapped = io.flutter.plugins.camerax.GeneratedCameraXLibrary.wrapError(e)
                }
                reply.reply(wrapped)
            }
            28 -> {
                val api = target as io.flutter.plugins.camerax.GeneratedCameraXLibrary.DeviceOrientationManagerHostApi
                var wrapped = ArrayList<Any?>()
                try {
                    // The cast to the implementation sits inside the try, so a target of another
                    // type produces an error reply rather than an exception. Clearing
                    // broadcastReceiver after unregistering makes a repeated call find null and do
                    // nothing but reply [null].
                    val handler = (api as io.flutter.plugins.camerax.DeviceOrientationManagerHostApiImpl).deviceOrientationManager
                    if (handler != null) {
                        val receiver = handler.broadcastReceiver
                        if (receiver != null) {
                            handler.activity.unregisterReceiver(receiver)
                            handler.broadcastReceiver = null
                        }
                    }
                    wrapped.add(0, null)
                } catch (e: Throwable) {
                    wrapped = io.flutter.plugins.camerax.GeneratedCameraXLibrary.wrapError(e)
                }
                reply.reply(wrapped)
            }
            else -> {
                val api = target as io.flutter.plugins.camerax.GeneratedCameraXLibrary.ImageAnalysisHostApi
                var wrapped = ArrayList<Any?>()
                val args = message as ArrayList<*>
                val firstNumber = args[0] as Number?
                val secondNumber = args[1] as Number?
                val thirdNumber = args[2] as Number?
                try {
                    val firstId = firstNumber?.toLong()
                    val secondId = secondNumber?.toLong()
                    // Only the first identifier is required: firstId!! throws on null and that
                    // error is sent back wrapped, while the second and third may be null.
                    val thirdId = thirdNumber?.toLong()
                    (api as io.flutter.plugins.camerax.CameraXHandler).create(firstId!!, secondId, thirdId)
                    wrapped.add(0, null)
                } catch (e: Throwable) {
                    wrapped = io.flutter.plugins.camerax.GeneratedCameraXLibrary.wrapError(e)
                }
                reply.reply(wrapped)
            }
        }
    }

    /**
     * Continues after a finished task, either by mapping it to a value or by chaining to a new
     * task.
     */
    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            2 -> {
                val enqueued: Boolean
                // Kind 2 turns the send task into a Boolean: true after a successful enqueue, even
                // when the report file could not be deleted, and false when the task failed.
                if (task.isSuccessful) {
                    val report = task.result as com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId
                    val logger = com.google.firebase.crashlytics.internal.Logger.getLogger()
                    logger.d("Crashlytics report successfully enqueued to DataTransport: " + report.sessionId)
                    val reportFile = report.reportFile
                    if (reportFile.delete())
                        logger.d("Deleted report file: " + reportFile.path)
                    else
                        logger.w("Crashlytics could not delete report file: " + reportFile.path, null)
                    enqueued = true
                } else {
                    Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.exception)
                    enqueued = false
                }
                return enqueued
            }
            else -> return (target as java.util.concurrent.Callable<*>).call() as Task<*>
        }
    }

    /**
     * Handles a successful task result, with kind selecting how it is applied.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            // Kind 0: a story row's seen slides (StoryLoadTask) refresh its adapter.
            0 -> {
                (target as StoryAdapter).positions.putAll(result as Map<String, Int>)
                // putAll above keeps positions that are not in the result. The adapter is then
                // told that its whole data set changed.
                target.notifyDataSetChanged()
            }
            // Kind 23 hands the found barcodes to the analyzer; the list may be null.
            23 -> BarcodeAnalyzer.onBarcodesFound(target as BarcodeAnalyzer, result as List<*>?)
            else -> {
                val message = result as CloudMessage?
                val messaging = target as FirebaseMessaging
                // Other kinds treat the result as a proxied cloud message and ignore a null one.
                // Otherwise the notification is logged before the messaging instance handles the
                // proxied notification data.
                if (message != null) {
                    com.google.firebase.messaging.MessagingAnalytics.logNotificationReceived(message.intent)
                    messaging.handleProxiedNotificationData()
                }
            }
        }
    }
}
