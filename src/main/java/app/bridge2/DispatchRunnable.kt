/*
 * Runs one deferred action chosen by type, casting left and right to the classes that action needs
 * and calling into camera, Firebase, Sentry, media, sensor and view code. The type must be paired
 * with values of the matching classes, because a mismatch only fails with a cast exception when
 * run() executes, not at construction. Several branches end by handing a result or error to a
 * TaskCompletionSource, a future completer, or a follow-up runnable posted to the main thread.
 * Branch 10 reads and advances the handle counter in ChannelCache and stores the trace it starts
 * there.
 */
package app.bridge2

import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.impl.LiveDataObservable
import androidx.profileinstaller.ProfileInstallerInitializer
import app.bridge.CallbackRunnable
import app.bridge.TaskRunner
import app.consumers.ConsumerRegistry
import app.dispatch.ImageProcessor
import app.dispatch.ResultRunnable
import app.inject.ProvidedValue
import app.inject.Provider
import app.jobs.JobRequest
import app.plugins.PluginAction
import app.prefs.PreferenceWriter
import app.response.ResponsePayload
import app.response.ResponseSink
import app.session.SessionConfigurator
import app.startup.ContextTask
import com.google.android.gms.tasks.TaskCompletionSource
import app.video.ViewCallbackHolder
import app.video.ViewHost
import app.work.FutureTaskHolder
import android.hardware.SensorEventListener
import com.appsflyer.internal.AFf1lSDK
import com.google.firebase.perf.metrics.Trace
import com.google.firebase.perf.session.gauges.GaugeManager
import io.sentry.ITransaction
import java.util.Random
import io.flutter.plugin.common.MethodCall
import androidx.camera.core.ImageCapture
import androidx.camera.core.impl.utils.executor.CameraXExecutors
import android.os.Build
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.SurfaceRequest
import com.journeyapps.barcodescanner.camera.CameraInstance
import androidx.camera.camera2.internal.Camera2CameraControlImpl
import com.google.firebase.perf.util.Clock
import androidx.work.impl.constraints.ConstraintListener
import com.google.common.util.concurrent.ListenableFuture
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.perf.FirebasePerformance
import app.perf.ChannelCache
import com.google.firebase.perf.application.AppStateMonitor
import com.google.firebase.perf.transport.TransportManager
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.media3.exoplayer.video.VideoRendererEventListener

/**
 * Runs one of several deferred actions, selected by [type], on the two captured values.
 */
class DispatchRunnable : Runnable {
	/**
	 * Picks the branch in run(): 0 to 26 have their own actions, and any other value, including
	 * negatives, schedules the delayed ContextTask.
	 */
	val type: Int
	val left: Any?
	val right: Any?

	constructor(type: Int, left: Any?, right: Any?) {
		this.type = type
		this.left = left
		this.right = right
	}

	override fun run() {
		when (type) {
			0 -> {
				val compoundProvider = left as ComponentProvider
				val value = right as ProvidedValue
				// The consumer is read and cleared and the value stored together under the
				// provider's lock, and the consumer is then called outside the lock.
				if (compoundProvider.provided !== ComponentProvider.EMPTY) {
					throw IllegalStateException("provide() can be called only once.")
				}
				val consumer: Provider.ValueConsumer?
				synchronized(compoundProvider) {
					consumer = compoundProvider.consumer
					compoundProvider.consumer = null
					compoundProvider.provided = value
				}
				consumer!!.onProvided(value)
			}
			1 -> {
				val request = left as ImageReaderProxy
				val callback = right as ImageReaderProxy.OnImageAvailableListener
				callback.onImageAvailable(request)
			}
			2 -> {
				val target = left as androidx.camera.core.SafeCloseImageReaderProxy
				// The first reader is always closed; the second may be null and is closed only
				// when present.
				target.safeClose()
				val secondary = right as androidx.camera.core.SafeCloseImageReaderProxy?
				secondary?.safeClose()
			}
			3 -> {
				val callSite = left as androidx.camera.core.SurfaceRequest.TransformationInfoListener
				val receiver = right as SurfaceRequest.TransformationInfo
				callSite.onTransformationInfoUpdate(receiver)
			}
			4 -> {
				val parent = left as android.widget.LinearLayout
				val child = right as android.view.View
				parent.addView(child)
			}
			5 -> {
				val processor = left as ImageProcessor
				val request = right as ImageProcessor.ProcessingRequest
				// Processing runs on whatever thread executes this runnable, while each outcome,
				// success or failure, is posted to the main thread. Requests with file options are
				// written to a file and reported through ResultRunnable type 0; the others stay in
				// memory and go through TaskRunner type 4.
				val info = request.requestInfo()
				try {
					if (request.requestInfo().fileOptions != null) {
						val result = processor.processToFile(request)
						CameraXExecutors.mainThreadExecutor().execute(ResultRunnable(0, info, result))
					} else {
						val frame = processor.processInMemory(request)
						CameraXExecutors.mainThreadExecutor().execute(TaskRunner(4, info, frame))
					}
				} catch (e: ImageCaptureException) {
					CameraXExecutors.mainThreadExecutor().execute(CallbackRunnable(2, info, e))
				} catch (e: OutOfMemoryError) {
					// OutOfMemoryError is an Error rather than an Exception, so it needs its own
					// catch; it and any RuntimeException are wrapped as ERROR_UNKNOWN
					// ImageCaptureExceptions, so the error path receives that type in these cases
					// too.
					val error = ImageCaptureException(ImageCapture.ERROR_UNKNOWN, "Processing failed due to low memory.", e)
					CameraXExecutors.mainThreadExecutor().execute(CallbackRunnable(2, info, error))
				} catch (e: RuntimeException) {
					val error = ImageCaptureException(ImageCapture.ERROR_UNKNOWN, "Processing failed.", e)
					CameraXExecutors.mainThreadExecutor().execute(CallbackRunnable(2, info, error))
				}
			}
			6 -> {
				val target = left as PreferenceWriter
				val key = right as String
				// The key is always written as false.
				val value = java.lang.Boolean.FALSE
				target.put(key, value)
			}
			7 -> {
				// left is not read in this branch.
				val request = right as JobRequest
				request.execute()
			}
			8 -> {
				val appName = left as String
				val callback = right as TaskCompletionSource<Any?>
				try {
					val app = com.google.firebase.FirebaseApp.getInstance(appName)
					// An IllegalStateException from delete() is ignored, and the callback still gets a
					// null result. Any other exception from getInstance() or delete() reaches setException.
					try {
						app.delete()
					} catch (e: IllegalStateException) {
					}
					callback.setResult(null)
				} catch (e: Exception) {
					callback.setException(e)
				}
			}
			9 -> {
				val task = right as TaskCompletionSource<Any?>
				val action = left as PluginAction
				try {
					// A null result is set only when perform() returns normally; any Exception it
					// throws goes to the task instead.
					action.perform()
					task.setResult(null)
				} catch (e: Exception) {
					task.setException(e)
				}
			}
			10 -> {
				val methodCall = left as MethodCall
				val callback = right as TaskCompletionSource<Any?>
				try {
					// A missing name argument fails the cast or the null check, and that exception
					// reaches setException.
					val traceName = methodCall.argument<Any?>("name") as String
					java.util.Objects.requireNonNull(traceName)
					FirebasePerformance.getInstance()
					val trace = Trace(
						traceName,
						TransportManager.getInstance(),
						Clock(),
						AppStateMonitor.getInstance(),
						GaugeManager.getInstance()
					)
					trace.start()

					// Handles come from a counter: if nextHandle is 5, the started trace is stored
					// under 5, the caller receives 5, and the next trace gets 6.
					val channelKey = ChannelCache.nextHandle
					ChannelCache.nextHandle = channelKey + 1
					ChannelCache.traces.put(channelKey, trace)
					callback.setResult(channelKey)
				} catch (e: Exception) {
					callback.setException(e)
				}
			}
			// right must be non-null or the cast throws.
			11 -> (left as ConsumerRegistry.ConsumerHost).consumer().accept(right as Any)
			12 -> {
				val callback = left as OnSuccessListener<Any?>
				callback.onSuccess(right)
			}
			13 -> {
				val preview = left as CameraInstance
				val camera = preview.controller.camera
				// The one-shot callback is registered only when a camera exists and preview is
				// running; otherwise the listener is dropped without being called.
				if (camera != null && preview.controller.previewing) {
					val listener = right as com.journeyapps.barcodescanner.camera.PreviewCallback
					val previewCallback = preview.controller.previewCallback
					previewCallback.callback = listener
					camera.setOneShotPreviewCallback(previewCallback)
				}
			}
			14 -> {
				val observable = left as LiveDataObservable<*>
				// A LiveData with no value yet makes the future fail instead of completing with
				// null; once a value is set, its wrapped mValue is delivered even when that is
				// null.
				val current = observable.mLiveData.value as LiveDataObservable.Result<*>?
				val completer = right as androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>
				if (current == null) {
					completer.setException(IllegalStateException("Observable has not yet been initialized with a value."))
				} else {
					completer.set(current.mValue)
				}
			}
			15 -> {
				val target = left as SensorEventListener
				val event = right as android.hardware.SensorEvent
				target.onSensorChanged(event)
			}
			16 -> {
				val sdk = left as AFf1lSDK
				val context = right as android.content.Context
				sdk.values(context)
			}
			17 -> {
				val holder = left as FutureTaskHolder
				val canceller = right as ListenableFuture<*>
				// If the holder's future was cancelled, the other future is cancelled with
				// interruption allowed; otherwise nothing happens.
				if (holder.resultFuture.isCancelled) {
					canceller.cancel(true)
				}
			}
			18 -> {
				val context = left as io.sentry.android.core.AndroidTransactionProfiler
				val log = right as ITransaction
				// true is passed as the second argument, and whatever onTransactionFinish returns
				// is kept on the profiler in timedOutProfilingData.
				context.timedOutProfilingData = context.onTransactionFinish(log, true, null)
			}
			19 -> {
				val store = left as io.sentry.cache.PersistingOptionsObserver
				// A null UUID clears the stored value; any other is written to the
				// proguard-uuid.json entry.
				val uuid = right as String?
				if (uuid == null) {
					store.setProguardUuid(null)
				} else {
					store.storeEntity(uuid, "proguard-uuid.json")
				}
			}
			20 -> {
				val listeners = left as MutableList<ConstraintListener<Any?>>
				val tracker = right as ConstraintTracker<Any?>
				// currentState is read from the tracker on each iteration, and listeners are
				// notified in list order.
				for (listener in listeners) {
					listener.onConstraintChanged(tracker.currentState)
				}
			}
			21 -> {
				val dispatcher = left as VideoRendererEventListener.EventDispatcher
				val decoderName = right as String
				dispatcher.listener.onVideoDecoderReleased(decoderName)
			}
			22 -> {
				val holder = left as ViewHost.Listener
				val listener = right as ViewCallbackHolder.Update
				val viewCallbackHandler = holder.host.eventDispatcher
				// The update is not delivered here but reposted as CallbackRunnable type 17 on the
				// dispatcher's handler; with no handler nothing is posted.
				viewCallbackHandler.handler?.post(CallbackRunnable(17, viewCallbackHandler, listener))
			}
			23 -> {
				val target = left as Camera2CameraControlImpl
				val captureComponent = right as androidx.camera.core.impl.CameraCaptureCallback
				val callbacks = target.mCameraCaptureCallbackSet
				// The callback is removed from both the callback set and its executor map, so
				// neither keeps an entry the other lacks.
				callbacks.mCallbacks.remove(captureComponent)
				callbacks.mCallbackExecutors.remove(captureComponent)
			}
			24 -> {
				val surface = left as android.view.Surface
				val surfaceTexture = right as android.graphics.SurfaceTexture
				// The Surface is released before the SurfaceTexture behind it.
				surface.release()
				surfaceTexture.release()
			}
			25 -> {
				val session = left as SessionConfigurator.StateCallbackWrapper
				val captureSession = right as android.hardware.camera2.CameraCaptureSession
				session.delegate.onConfigured(captureSession)
			}
			26 -> {
				val sender = left as ResponseSink
				val event = right as ResponsePayload
				sender.send(event)
			}
			else -> {
				// API 28 and above get an asynchronous handler (Handler.createAsync); older
				// versions use a plain Handler. Both run on the main looper.
				val handler = if (android.os.Build.VERSION.SDK_INT >= 28) {
					android.os.Handler.createAsync(android.os.Looper.getMainLooper())
				} else {
					android.os.Handler(android.os.Looper.getMainLooper())
				}
				val random = Random()
				// Math.max(1000, 1) is 1000, so range is 0 to 999 and the task runs 5000 to 5999
				// ms after posting; for example, range 250 gives 5250 ms. left is not read here.
				val range = random.nextInt(Math.max(1000, 1))
				val context = right as android.content.Context
				handler.postDelayed(ContextTask(context, 1), (range + 5000).toLong())
			}
		}
	}
}
