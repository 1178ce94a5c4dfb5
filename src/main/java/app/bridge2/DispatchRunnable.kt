package app.bridge2

import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.impl.LiveDataObservable
import androidx.profileinstaller.ProfileInstallerInitializer
import app.bridge.CallbackRunnable
import app.bridge.TaskRunner
import app.bridge4.CameraRequest
import app.bridge4.ProcessingException
import app.bridge4.SurfaceHandle
import app.bridge4.SurfaceInfo
import app.camera.Preview
import app.capture.ConfigHolder
import app.clock.ClockSource
import app.constraints.StateListener
import app.consumers.ConsumerItem
import app.consumers.ConsumerRegistry
import app.dispatch.ImageProcessor
import app.dispatch.ResultRunnable
import app.dispatch2.FirebaseMessagingApi
import app.executors.MainExecutors
import app.futures.CancelableTask
import app.futures.TaskCanceller
import app.inject.ProvidedValue
import app.inject.Provider
import app.jobs.JobRequest
import app.listeners.SuccessRelay
import app.perfconfig.PerfMonitor
import app.perfplugin.ChannelCache
import app.perfstate.AppStateTracker
import app.perftransport.TransportDispatcher
import app.playback.Constants
import app.plugins.PluginAction
import app.prefs.PreferenceWriter
import app.response.ResponsePayload
import app.response.ResponseSink
import app.scan.ScanDecoder
import app.session.SessionConfigurator
import app.startup.ContextTask
import com.google.android.gms.tasks.TaskCompletionSource
import app.tracking.StateTracker
import app.video.ViewBinder
import app.video.ViewCallbackHolder
import app.video.ViewHost
import app.work.FutureTaskHolder
import android.hardware.SensorEventListener
import com.appsflyer.internal.AFf1lSDK
import com.google.firebase.perf.metrics.Trace
import com.google.firebase.perf.session.gauges.GaugeManager
import io.sentry.ITransaction
import java.util.Random

/** The Task completion source that the FlutterFire branches (8, 9, 10) complete. */
private typealias Callback = TaskCompletionSource<Any?>

/**
 * Runs one of several deferred actions, selected by [type], on the two captured values.
 */
class DispatchRunnable : Runnable {
	/**
	 * type picks the branch in run(); left and right are cast to the types that branch expects, so
	 * a pair that does not match its type fails with ClassCastException when run.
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
				// This check runs outside the lock. Inside the lock the consumer is taken and
				// cleared and the value stored as one step, so any later call sees provided set
				// and throws.
				if (compoundProvider.provided !== ComponentProvider.EMPTY) {
					throw IllegalStateException("provide() can be called only once.")
				}
				val consumer: Provider.ValueConsumer?
				synchronized(compoundProvider) {
					consumer = compoundProvider.consumer
					compoundProvider.consumer = null
					compoundProvider.provided = value
				}
				// The consumer is called after the lock is released. The !! throws
				// NullPointerException when no consumer was registered.
				consumer!!.onProvided(value)
			}
			1 -> {
				val request = left as CameraRequest
				val callback = right as ImageReaderProxy.OnImageAvailableListener
				callback.a(request)
			}
			2 -> {
				val target = left as androidx.camera.core.SafeCloseImageReaderProxy
				target.a()
				val secondary = right as androidx.camera.core.SafeCloseImageReaderProxy?
				secondary?.a()
			}
			3 -> {
				val callSite = left as androidx.camera.core.SurfaceRequest.TransformationInfoListener
				val receiver = right as SurfaceInfo
				callSite.onChanged(receiver)
			}
			4 -> {
				val parent = left as android.widget.LinearLayout
				val child = right as android.view.View
				parent.addView(child)
			}
			5 -> {
				val processor = left as ImageProcessor
				val request = right as ImageProcessor.ProcessingRequest
				val info = request.requestInfo()
				try {
					// Requests with file options are written to a file; all others are processed
					// in memory. Results and failures are both handed to the main thread.
					if (request.requestInfo().fileOptions != null) {
						val result = processor.processToFile(request)
						MainExecutors.mainThread().execute(ResultRunnable(0, info, result))
					} else {
						val frame = processor.processInMemory(request)
						MainExecutors.mainThread().execute(TaskRunner(4, info, frame))
					}
				} catch (e: ProcessingException) {
					MainExecutors.mainThread().execute(CallbackRunnable(2, info, e))
				} catch (e: OutOfMemoryError) {
					val error = ProcessingException("Processing failed due to low memory.", e)
					MainExecutors.mainThread().execute(CallbackRunnable(2, info, error))
				} catch (e: RuntimeException) {
					val error = ProcessingException("Processing failed.", e)
					MainExecutors.mainThread().execute(CallbackRunnable(2, info, error))
				}
			}
			6 -> {
				val target = left as PreferenceWriter
				val key = right as String
				val value = java.lang.Boolean.FALSE
				target.put(key, value)
			}
			7 -> {
				val request = right as JobRequest
				request.execute()
			}
			8 -> {
				val token = left as String
				val callback = right as Callback
				val instances = FirebaseMessagingApi.instances
				try {
					val app = com.google.firebase.FirebaseApp.getInstance(token)
					// An IllegalStateException from b() is ignored, and the callback still gets a
					// null result. Any other exception from getInstance() or delete() reaches setException.
					try {
						app.b()
					} catch (e: IllegalStateException) {
					}
					callback.setResult(null)
				} catch (e: Exception) {
					callback.setException(e)
				}
			}
			9 -> {
				val task = right as Callback
				val broadcastReceiver = left as PluginAction
				try {
					broadcastReceiver.perform()
					task.setResult(null)
				} catch (e: Exception) {
					task.setException(e)
				}
			}
			10 -> {
				val methodCall = left as Ia.j_2
				val callback = right as Callback
				val channels = ChannelCache.httpMetrics
				try {
					val traceName = methodCall.a("name") as String
					java.util.Objects.requireNonNull(traceName)
					PerfMonitor.getInstance()
					val existing = Trace(
						traceName,
						TransportDispatcher.getInstance(),
						ClockSource(),
						AppStateTracker.getInstance(),
						GaugeManager.getInstance()
					)
					existing.start()

					// Each trace gets the current handle, and the counter then moves on. If
					// nextHandle is 0, this trace is stored and returned as 0 and the next one
					// gets 1.
					val channelKey = ChannelCache.nextHandle
					ChannelCache.nextHandle = channelKey + 1
					ChannelCache.traces.put(channelKey, existing)
					callback.setResult(channelKey)
				} catch (e: Exception) {
					callback.setException(e)
				}
			}
			11 -> (left as ConsumerRegistry.ConsumerHost).consumer().accept(right as ConsumerItem)
			12 -> {
				val callback = left as SuccessRelay
				callback.listener.onSuccess(right)
			}
			13 -> {
				val context = left as Preview
				val camera = context.controller.camera
				// The listener is installed only while a camera exists and preview is running;
				// otherwise it is never called. The one-shot callback fires for a single frame.
				if (camera != null && context.controller.previewing) {
					val listener = right as com.journeyapps.barcodescanner.camera.PreviewCallback
					val previewCallback = context.controller.previewCallback
					previewCallback.callback = listener
					camera.setOneShotPreviewCallback(previewCallback)
				}
			}
			14 -> {
				val context = left as LiveDataObservable<*>
				val current = context.mLiveData.value as LiveDataObservable.Result<*>?
				val completer = right as androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>
				// With no value yet, the completer fails rather than completing with null.
				if (current == null) {
					completer.d(IllegalStateException("Observable has not yet been initialized with a value."))
				} else {
					completer.b(current.a)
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
				val canceller = right as TaskCanceller
				// The canceller runs only when the future has already reached the Cancelled state.
				if (holder.resultFuture.isCancelled) {
					canceller.cancel(true)
				}
			}
			18 -> {
				val context = left as io.sentry.android.core.AndroidTransactionProfiler
				val log = right as ITransaction
				context.e = context.f(log, true, null)
			}
			19 -> {
				val store = left as io.sentry.cache.PersistingOptionsObserver
				val uuid = right as String?
				if (uuid == null) {
					val key = "proguard-uuid.json"
					store.setProguardUuid(null)
				} else {
					val key = "proguard-uuid.json"
					store.h(uuid, key)
				}
			}
			20 -> {
				val fetchReq = left as MutableList<StateListener>
				val futureTask = right as StateTracker
				for (capabilityListener in fetchReq) {
					capabilityListener.onStateChanged(futureTask.currentState)
				}
			}
			21 -> {
				val parent = left as ViewBinder
				val item = right as String
				val tag = Constants.sdkInt
				parent.listener.host.analytics.onDecoderReleased(item)
			}
			22 -> {
				val holder = left as ViewHost.Listener
				val listener = right as ViewCallbackHolder.Update
				val viewCallbackHandler = holder.host.eventDispatcher
				// When the dispatcher has no handler, the update is dropped.
				viewCallbackHandler.handler?.post(CallbackRunnable(17, viewCallbackHandler, listener))
			}
			23 -> {
				val target = left as ConfigHolder
				val captureComponent = right as androidx.camera.core.impl.CameraCaptureCallback
				val item = target.surfaces
				val titleSource = item.pending
				var listener = captureComponent
				// The component is removed from both the pending and configured collections.
				titleSource.remove(listener)
				item.configured.remove(listener)
			}
			24 -> {
				val output = left as android.view.Surface
				val context = right as android.graphics.SurfaceTexture
				// The surface is released before the texture that backs it.
				output.release()
				context.release()
			}
			25 -> {
				val session = left as SessionConfigurator.CallbackWrapper
				val sub = right as android.hardware.camera2.CameraCaptureSession
				session.delegate.onConfigured(sub)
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
				// Math.max(1000, 1) is always 1000, so range is 0..999 and the delay is 5000..5999
				// ms.
				val range = random.nextInt(Math.max(1000, 1))
				val anObject = right as android.content.Context
				handler.postDelayed(ContextTask(anObject, 1), (range + 5000).toLong())
			}
		}
	}
}
