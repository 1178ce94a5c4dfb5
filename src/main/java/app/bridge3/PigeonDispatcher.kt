/*
 * Turns one integer kind, fixed at construction, into the behavior of many single-method
 * callbacks: a byte transformer for reports, a Pigeon reply check for webview calls, Firebase
 * component factories, a Tink chunked MAC constructor, a JSON parser, a storage cipher factory, a
 * failure logger, a media listener event and a task continuation. Methods with more than one
 * behavior switch on kind, and kind is the only instance state, so the callbacks may be called in
 * any order. The companion adds stateless helpers that look up an executor option, add up encoded
 * sizes, check values and build strings.
 */
package app.bridge3

import androidx.media3.exoplayer.analytics.AnalyticsListener
import android.content.Context
import android.util.JsonReader
import android.util.Log
import androidx.camera.core.impl.ThreadConfig
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.android.gms.tasks.Continuation
import com.google.android.datatransport.Transformer
import androidx.media3.common.util.ListenerSet
import com.google.crypto.tink.internal.PrimitiveConstructor
import com.google.crypto.tink.mac.AesCmacKey
import com.google.crypto.tink.mac.ChunkedMac
import com.google.crypto.tink.mac.internal.ChunkedAesCmacImpl
import com.google.android.gms.tasks.Task
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import com.it_nomads.fluttersecurestorage.ciphers.KeyCipher
import com.it_nomads.fluttersecurestorage.ciphers.StorageCipher
import com.it_nomads.fluttersecurestorage.ciphers.StorageCipherFunction
import com.it_nomads.fluttersecurestorage.ciphers.StorageCipher18Implementation
import com.google.android.gms.tasks.OnFailureListener
import io.flutter.plugins.camerax.GeneratedCameraXLibrary
import java.io.Closeable
import mediacommon.Constants
import io.flutter.plugin.common.BasicMessageChannel
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform
import reportjson.JsonSerializer
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import webview.CallbackResult
import java.nio.charset.Charset
import java.security.GeneralSecurityException
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledExecutorService

/**
 * kind is read-only, so one instance keeps the same role in every interface for its whole life.
 */
public class PigeonDispatcher public constructor(
	public val kind: Int,
): ComponentFactory<Any?>, Transformer<Any?, Any?>, CrashlyticsReportJsonTransform.ObjectParser<Any?>, BasicMessageChannel.Reply<Any?>, ListenerSet.Event<Any?>, OnFailureListener, Continuation<Any?, Any?>, StorageCipherFunction, GeneratedCameraXLibrary.X_2.Reply, Closeable, PrimitiveConstructor.PrimitiveConstructionFunction<AesCmacKey, ChunkedMac> {

	/**
	 * arg is not stored; only kind is kept.
	 */
	public constructor(kind: Int, arg: Any?) : this(kind)

	/**
	 * The event and value are dropped; only kind 28 is kept.
	 */
	public constructor(event: AnalyticsListener.EventTime, value: Float) : this(28)

	/**
	 * The event and value are dropped; only kind 29 is kept.
	 */
	public constructor(event: AnalyticsListener.EventTime, value: Long) : this(29)

	/**
	 * For kinds other than 6, a null input comes back as null, and any input that is not a
	 * ByteArray throws ClassCastException.
	 */
	public override fun apply(input: Any?): Any? = when(kind) {
		6 -> {
			// Kind 6 serializes the report to JSON text and returns its UTF-8 bytes; every other
			// kind returns the input cast to ByteArray.
			val report = input as CrashlyticsReport?
			JsonSerializer.encoder.encode(report).toByteArray(Charset.forName("UTF-8"))
		}
		else -> input as ByteArray?
	}

	// Pigeon reply: builds the outcome of the Dart call; the outcome itself is not passed on.
	public override fun reply(reply: Any?) {
		when(kind) {
			// A list of more than one entry is read as an error of code, message and optional
			// details at indices 0 to 2; an empty or one-entry list counts as success, e.g.
			// listOf(null).
			8 -> if (reply is List<*>) {
				if (reply.size > 1) {
					Result.failure<Unit>(CallbackResult(reply[0] as String, reply[1] as String, reply[2] as String?))
				} else {
					Result.success(Unit)
				}
			} else {
				// Anything that is not a list, including null, is treated as a failed connection
				// on the named channel.
				PigeonHandler.reportError("dev.flutter.pigeon.webview_flutter_android.ConsoleMessage.pigeon_newInstance")
			}
			9 -> if (reply is List<*>) {
				if (reply.size > 1) {
					Result.failure<Unit>(CallbackResult(reply[0] as String, reply[1] as String, reply[2] as String?))
				} else {
					Result.success(Unit)
				}
			} else {
				PigeonHandler.reportError("dev.flutter.pigeon.webview_flutter_android.CustomViewCallback.pigeon_newInstance")
			}
			10 -> if (reply is List<*>) {
				if (reply.size > 1) {
					Result.failure<Unit>(CallbackResult(reply[0] as String, reply[1] as String, reply[2] as String?))
				} else {
					Result.success(Unit)
				}
			} else {
				PigeonHandler.reportError("dev.flutter.pigeon.webview_flutter_android.WebChromeClient.pigeon_newInstance")
			}
			11 -> if (reply is List<*>) {
				if (reply.size > 1) {
					Result.failure<Unit>(CallbackResult(reply[0] as String, reply[1] as String, reply[2] as String?))
				} else {
					Result.success(Unit)
				}
			} else {
				PigeonHandler.reportError("dev.flutter.pigeon.webview_flutter_android.WebChromeClient.onShowCustomView")
			}
			12 -> if (reply is List<*>) {
				if (reply.size > 1) {
					Result.failure<Unit>(CallbackResult(reply[0] as String, reply[1] as String, reply[2] as String?))
				} else {
					Result.success(Unit)
				}
			} else {
				PigeonHandler.reportError("dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError")
			}
			else -> {}
		}
	}

	/**
	 * No resources are held, so closing has no effect.
	 */
	public override fun close() {}


	/**
	 * Parsing is the same for every kind.
	 */
	public override fun parse(reader: JsonReader): Any? = JsonSerializer.parse(reader)

	/**
	 * Every call builds a new cipher from the given context and key cipher, whatever the kind.
	 */
	public override fun apply(context: Context, spec: KeyCipher): StorageCipher = StorageCipher18Implementation(context, spec)

	/**
	 * The failure is only logged under the FirebaseCrashlytics tag; nothing is rethrown, so the
	 * caller's task stays failed.
	 */
	public override fun onFailure(e: Exception): Unit {
	    val message = "Error fetching settings."
		Log.e("FirebaseCrashlytics", message, e)
	}

	/**
	 * Kind 2 ignores the container and returns the shared lite executor; every kind other than 0
	 * and 2, including 1, goes to TransportRegistrar.b.
	 */
	public override fun create(container: ComponentContainer): Any? = when(kind) {
		0 -> FirebaseSessionsRegistrar.c(container)
		2 -> ExecutorsRegistrar.LITE_EXECUTOR.get() as ScheduledExecutorService?
		else -> TransportRegistrar.b(container)
	}

	@Throws(GeneralSecurityException::class)
	public override fun constructPrimitive(params: AesCmacKey): ChunkedMac {
	    // Tink's chunked AES-CMAC refuses to be made in FIPS mode ("Can not use AES-CMAC in
	    // FIPS-mode.").
	    return ChunkedAesCmacImpl(params)
	}

	/**
	 * Both branches only cast the listener, so a listener that is not an AnalyticsListener throws
	 * ClassCastException and nothing else happens.
	 */
	public override fun invoke(eventListener: Any?) {
		when(kind) {
			28 -> eventListener as AnalyticsListener
			else -> eventListener as AnalyticsListener
		}
	}

	/**
	 * Returns 403 for every task without reading it, so a failed or cancelled task gives the same
	 * value.
	 */
	public override fun then(task: Task<Any?>): Any? = 403

	public companion object {
		@JvmStatic
		public fun retrieveExecutor(config: ThreadConfig, callback: Executor): Executor? {
			// Returns the configured background executor, or callback when the config has no such
			// option.
			val option = ThreadConfig.OPTION_BACKGROUND_EXECUTOR
			return config.retrieveOption(option, callback) as Executor?
		}

		/**
		 * Adds the varint length of value to the three other sizes, e.g. 300 takes 2 bytes, so
		 * computeSize(300, 1, 2, 3) is 8.
		 */
		@JvmStatic
		public fun computeSize(value: Int, first: Int, second: Int, third: Int): Int =
			androidx.datastore.preferences.protobuf.CodedOutputStream.computeUInt32SizeNoTag(value) + first + second + third

		@JvmStatic
		public fun appendRecyclerLabel(view: RecyclerView, builder: StringBuilder): String {
			// The label is appended after whatever the builder already holds, and the whole text
			// is returned; a missing adapter or layout manager prints as null.
			builder.append(" " + view + ", adapter:" + view.adapter + ", layout:" + view.layoutManager + ", context:" + view.context)
			return builder.toString()
		}

		@JvmStatic
		public fun appendBoth(builder: StringBuilder, first: String?, second: String?): String {
			// A null argument is appended as the text null.
			builder.append(first)
			builder.append(second)
			return builder.toString()
		}

		@JvmStatic
		public fun describeThrowable(e: Throwable, builder: StringBuilder, separator: String?): String {
			// Class.toString adds a prefix, e.g. an IllegalStateException with message x and
			// separator ": " gives "class java.lang.IllegalStateException: x".
			builder.append(e.javaClass)
			builder.append(separator)
			builder.append(e.message)
			return builder.toString()
		}

		@JvmStatic
		public fun <K, V> immutableCopy(map: HashMap<K, V>): Map<K, V> = Collections.unmodifiableMap(HashMap(map))

		@JvmStatic
		public fun checkValues(first: Int, second: Int, third: Int, fourth: Int, fifth: Int) {
			// Each value goes through Constants.checkValue in argument order.
			Constants.checkValue(first)
			Constants.checkValue(second)
			Constants.checkValue(third)
			Constants.checkValue(fourth)
			Constants.checkValue(fifth)
		}
	}
}
