/*
 * Gives one integer kind, fixed at construction, the behavior of many single-method callbacks:
 * forwarding Pigeon webview replies, unwrapping or serializing protobuf messages, Firebase
 * component factories, a Tink AES-GCM key parser, a scan failure hook, media player listener
 * events and a task continuation. Besides kind, the only instance state is an optional callback,
 * set only by the two-argument constructor; reply uses it to pass each outcome on. The companion
 * holds stateless helpers: reading a cached content length, building connection errors, assembling
 * log text and checking a measurement context before use.
 */
package app.bridge3

import com.google.crypto.tink.InsecureSecretKeyAccess
import com.google.crypto.tink.Key
import com.google.crypto.tink.SecretKeyAccess
import com.google.crypto.tink.internal.KeyParser
import com.google.crypto.tink.internal.ProtoKeySerialization
import com.google.crypto.tink.proto.OutputPrefixType
import com.google.crypto.tink.util.SecretBytes
import com.google.crypto.tink.aead.AesGcmKey
import com.google.crypto.tink.aead.AesGcmParameters
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.camera.core.impl.UseCaseConfig
import androidx.media3.common.Player
import androidx.media3.common.Format
import androidx.media3.common.PlaybackException
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.ExoTimeoutException
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.android.gms.tasks.Continuation
import com.google.android.datatransport.Transformer
import androidx.media3.common.util.ListenerSet
import co.belrabex.hyperkyc.utils.extensions.isRelease
import co.belrabex.hyperlogger.HyperLogger
import co.belrabex.hypersnapsdk.utils.BarcodeAnalyzer
import com.google.android.gms.tasks.Task
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import com.google.protobuf.CodedOutputStream
import com.google.firebase.concurrent.UiExecutor
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.measurement.internal.MeasurementFrontend
import androidx.media3.datasource.cache.DefaultContentMetadata
import androidx.media3.datasource.cache.ContentMetadata
import core.Logs
import io.flutter.plugin.common.BasicMessageChannel
import pigeon.ChannelErrors
import com.google.protobuf.MessageLite
import webview.CallbackResult
import wrappers.ResultWrapper
import java.io.IOException
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException

/**
 * Methods with more than one behavior switch on kind; the others behave the same for every kind.
 */
public class PigeonHandler public constructor(
	public val kind: Int,
): ComponentFactory<Any?>, OnFailureListener, ListenerSet.Event<Any?>, Transformer<Any?, Any?>, Continuation<Any?, Any?>, KeyParser.KeyParsingFunction<ProtoKeySerialization>, BasicMessageChannel.Reply<Any?> {

	// The callback that a webview reply's outcome goes to (kinds 8 to 12), if one was given.
	private var callback: ((Result<Unit>) -> Unit)? = null

	/**
	 * The safe cast only checks that arg is a one-argument function, not its parameter type; any
	 * other arg, including null, leaves callback null, so reply builds outcomes without delivering
	 * them.
	 */
	public constructor(kind: Int, arg: Any?) : this(kind) {
		callback = arg as? ((Result<Unit>) -> Unit)
	}

	/**
	 * The event, format and reuse evaluation are dropped; only kind 27 is kept.
	 */
	public constructor(event: AnalyticsListener.EventTime, attributes: Format, factory: DecoderReuseEvaluation) : this(27)

	/**
	 * The event and arg are dropped; only the given kind is kept.
	 */
	public constructor(event: AnalyticsListener.EventTime, arg: Any?, kind: Int) : this(kind)

	/**
	 * The event and flag are dropped; only kind 26 is kept.
	 */
	public constructor(event: AnalyticsListener.EventTime, flag: Boolean) : this(26)

	// Pigeon reply: builds the outcome of the Dart call and hands it on to the callback, if any.
	public override fun reply(reply: Any?) {
		when(kind) {
			8 -> if (reply is List<*>) {
				// A list of more than one entry becomes a CallbackResult failure built from code,
				// message and optional details at indices 0 to 2; an empty or one-entry list is
				// success.
				if (reply.size > 1) {
					callback?.invoke(
						Result.failure<Unit>(CallbackResult(reply[0] as String, reply[1] as String, reply[2] as String?))
					)
				} else {
					callback?.invoke(
						Result.success(Unit)
					)
				}
			} else {
				// A reply that is not a list, including null, is delivered as a connection error
				// for the named channel.
				callback?.invoke(
					reportError("dev.flutter.pigeon.webview_flutter_android.GeolocationPermissionsCallback.pigeon_newInstance")
				)
			}
			9 -> if (reply is List<*>) {
				if (reply.size > 1) {
					callback?.invoke(
						Result.failure<Unit>(CallbackResult(reply[0] as String, reply[1] as String, reply[2] as String?))
					)
				} else {
					callback?.invoke(
						Result.success(Unit)
					)
				}
			} else {
				callback?.invoke(
					reportError("dev.flutter.pigeon.webview_flutter_android.PermissionRequest.pigeon_newInstance")
				)
			}
			10 -> if (reply is List<*>) {
				if (reply.size > 1) {
					callback?.invoke(
						Result.failure<Unit>(CallbackResult(reply[0] as String, reply[1] as String, reply[2] as String?))
					)
				} else {
					callback?.invoke(
						Result.success(Unit)
					)
				}
			} else {
				callback?.invoke(
					reportError("dev.flutter.pigeon.webview_flutter_android.WebChromeClient.onGeolocationPermissionsHidePrompt")
				)
			}
			11 -> if (reply is List<*>) {
				if (reply.size > 1) {
					callback?.invoke(
						Result.failure<Unit>(CallbackResult(reply[0] as String, reply[1] as String, reply[2] as String?))
					)
				} else {
					callback?.invoke(
						Result.success(Unit)
					)
				}
			} else {
				callback?.invoke(
					reportError("dev.flutter.pigeon.webview_flutter_android.WebChromeClient.onConsoleMessage")
				)
			}
			12 -> if (reply is List<*>) {
				if (reply.size > 1) {
					callback?.invoke(
						Result.failure<Unit>(CallbackResult(reply[0] as String, reply[1] as String, reply[2] as String?))
					)
				} else {
					callback?.invoke(
						Result.success(Unit)
					)
				}
			} else {
				callback?.invoke(
					reportError("dev.flutter.pigeon.webview_flutter_android.WebViewPoint.pigeon_newInstance")
				)
			}
			else -> {}
		}
	}

	private fun discardObjectQ(value: Any?) {}

	public override fun apply(input: Any?): Any? = when(kind) {
		// Kind 2 unwraps the result; every other kind serializes the input, which must be a
		// MessageLite.
		2 -> (input as ResultWrapper).value
		else -> {
			val message = input as MessageLite
			try {
				// The size is read once and fixes the buffer length, so writeTo has to fill
				// exactly that many bytes.
				val size = message.serializedSize
				val bytes = ByteArray(size)
				val output = CodedOutputStream.newInstance(bytes)
				message.writeTo(output)
				// The write must fill the buffer exactly, e.g. a reported size of 10 with only 9
				// bytes written leaves spaceLeft at 1 and throws IllegalStateException.
				check(output.spaceLeft() == 0) { "Did not write as much data as expected." }
				bytes
			} catch (e: IOException) {
				// The IOException is rethrown unchecked, with the message's own wording for a byte
				// array target and the original kept as cause.
				throw RuntimeException(message.getSerializingExceptionMessage("byte array"), e)
			}
		}
	}

	public override fun onFailure(e: Exception): Unit {
	    // Every kind hands the failure to the barcode analyzer; nothing is logged or rethrown
	    // here.
	    BarcodeAnalyzer.onScanFailure(e)
	}

	/**
	 * Kind 1 ignores the container and returns the shared UI executor; every kind other than 0, 1
	 * and 5 goes to FirebaseInstallationsRegistrar.a.
	 */
	public override fun create(container: ComponentContainer): Any? = when(kind) {
		0 -> FirebaseSessionsRegistrar.a(container)
		1 -> {
			UiExecutor.INSTANCE
		}
		5 -> TransportRegistrar.a(container)
		else -> FirebaseInstallationsRegistrar.a(container)
	}

	@Throws(GeneralSecurityException::class)
	public override fun parseKey(serializedKey: ProtoKeySerialization, access: SecretKeyAccess?): Key {
	    // The access argument is not read; the key bytes are wrapped with the token from
	    // InsecureSecretKeyAccess.get() instead.
	    val accessToken = InsecureSecretKeyAccess.get()
	    // Any other type URL is rejected before the payload is parsed.
	    if (!(serializedKey.typeUrl == "type.googleapis.com/google.crypto.tink.AesGcmKey")) {
	        throw IllegalArgumentException("Wrong type URL in call to AesGcmParameters.parseParameters")
	    }
	    try {
	        val protoKey = com.google.crypto.tink.proto.AesGcmKey.parseFrom(serializedKey.value, ExtensionRegistryLite.getEmptyRegistry())
	        // Only version 0 of the key proto is accepted.
	        if (!(protoKey.getVersion() == 0)) {
	            throw GeneralSecurityException("Only version 0 keys are accepted")
	        }
	        // The AES size comes from the stored key length, e.g. 32 bytes gives AES-256, while 20
	        // bytes throws InvalidAlgorithmParameterException.
	        val keySize = protoKey.getKeyValue().size()
	        if (!(keySize == 16 || keySize == 24 || keySize == 32)) {
	            val message = String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", keySize)
	            throw InvalidAlgorithmParameterException(message)
	        }
	        // CRUNCHY and LEGACY both map to the CRUNCHY variant; any other prefix type, such as
	        // UNKNOWN_PREFIX, throws with its enum number.
	        val variant = when (serializedKey.outputPrefixType) {
	            OutputPrefixType.TINK -> AesGcmParameters.Variant.TINK
	            OutputPrefixType.CRUNCHY, OutputPrefixType.LEGACY -> AesGcmParameters.Variant.CRUNCHY
	            OutputPrefixType.RAW -> AesGcmParameters.Variant.NO_PREFIX
	            else -> throw GeneralSecurityException("Unable to parse OutputPrefixType: " + serializedKey.outputPrefixType.number)
	        }
	        // The IV and tag sizes are fixed at 12 and 16 bytes; they are not read from the
	        // serialized key.
	        val parameters = AesGcmParameters.builder().setKeySizeBytes(keySize).setIvSizeBytes(12)
	            .setTagSizeBytes(16).setVariant(variant).build()
	        // The key id requirement is taken as is from the serialization, so a prefixed variant
	        // keeps the id it was stored with.
	        return AesGcmKey.builder()
	            .setParameters(parameters)
	            .setKeyBytes(SecretBytes.copyFrom(protoKey.getKeyValue().toByteArray(), accessToken))
	            .setIdRequirement(serializedKey.idRequirementOrNull)
	            .build()
	    } catch (cause: InvalidProtocolBufferException) {
	        // A malformed payload ends as GeneralSecurityException, and the protobuf error is not
	        // attached as its cause.
	        throw GeneralSecurityException("Parsing AesGcmKey failed")
	    }
	}

	public override fun invoke(eventListener: Any?) {
		when(kind) {
			24 -> {
				val listener = eventListener as Player.Listener
				// Kind 24 tells a player listener that release timed out, as an unexpected
				// ExoPlaybackException with ERROR_CODE_TIMEOUT.
				val cause = ExoTimeoutException(ExoTimeoutException.TIMEOUT_OPERATION_RELEASE)
				listener.onPlayerError(ExoPlaybackException.createForUnexpected(cause, PlaybackException.ERROR_CODE_TIMEOUT))
			}
			// Kinds 25 to 27 and any other kind only cast the listener, so one that is not an
			// AnalyticsListener throws ClassCastException.
			25 -> eventListener as AnalyticsListener
			26 -> eventListener as AnalyticsListener
			27 -> eventListener as AnalyticsListener
			else -> eventListener as AnalyticsListener
		}
	}

	/**
	 * Returns -1 for every task without reading it.
	 */
	public override fun then(task: Task<Any?>): Any? = -1

	public companion object {
		/**
		 * Returns null when the config has no capture config unpacker.
		 */
		@JvmStatic
		public fun queryOption(config: UseCaseConfig): androidx.camera.core.impl.CaptureConfig.OptionUnpacker? = config.retrieveOption(UseCaseConfig.OPTION_CAPTURE_CONFIG_UNPACKER, null)

		// The cached content length is stored as an 8-byte long under "exo_len"; -1 when absent.
		@JvmStatic
		public fun readContentLength(source: ContentMetadata): Long {
		    // The source must be a DefaultContentMetadata, or the cast throws.
		    val lengthBytes = (source as DefaultContentMetadata).metadata["exo_len"]
		    // ByteBuffer reads big-endian by default, e.g. bytes 00 00 00 00 00 00 01 00 give 256;
		    // fewer than 8 bytes throw BufferUnderflowException.
		    return if (lengthBytes != null) ByteBuffer.wrap(lengthBytes).getLong() else -1L
		}

		@JvmStatic
		public fun concat(first: String?, second: String?, third: String?): String = first + second + third

		@JvmStatic
		public fun appendFlagAndChar(builder: StringBuilder, flag: Boolean, separator: Char): String {
			// For example, true and ',' add "true," after the builder's earlier text, and the
			// whole text is returned.
			builder.append(flag)
			builder.append(separator)
			return builder.toString()
		}

		@JvmStatic
		public fun startBuilder(text: String?): StringBuilder = StringBuilder().append(text)

		@JvmStatic
		public fun appendAndRestart(builder: StringBuilder, first: String?, second: String?, next: String): StringBuilder {
			// The two strings go into the given builder, but the returned builder is new and holds
			// only next.
			builder.append(first)
			builder.append(second)
			return StringBuilder(next)
		}

		@JvmStatic
		public fun logWithValue(value: Int, prefix: String, tag: String?) {
			// The value is added after the prefix, e.g. 5 with prefix "count=" logs "count=5"
			// under the tag.
			Logs.log(tag, StringBuilder(prefix).append(value).toString())
		}

		@JvmStatic
		public fun prepareContext(context: MeasurementFrontend) {
			// The thread check on the worker runs before ensureReady.
			context.worker().verifyThread()
			context.ensureReady()
		}

		// Builds the failure for a channel that could not be reached.
		@JvmStatic
		public fun reportError(channelName: String?): Result<Unit> =
			Result.failure<Unit>(ChannelErrors.createConnectionError(channelName))

		// The failure for a channel that could not be reached, for the caller to hand on.
		@JvmStatic
		public fun connectionError(channelName: String?): Throwable = ChannelErrors.createConnectionError(channelName)

		@JvmStatic
		public fun logAndCheckRelease(builder: StringBuilder, first: String?, second: String?, logger: HyperLogger, level: HyperLogger.Level): Boolean {
			// The log line is the builder's whole text, including anything it held before these
			// two strings.
			builder.append(first)
			builder.append(second)
			logger.log(level, builder.toString())
			// Returns the release flag whatever was logged, so the caller can still branch on it
			// after logging.
			return isRelease()
		}
	}

}
