/*
 * Bundles unrelated callback roles behind one class: component factories, a Crashlytics
 * binary-image JSON parser, a Pigeon reply handler for webview channels, a Tink AES-EAX key
 * parser, a secure-storage cipher factory, a view focus test and an ExoPlayer listener event.
 * create and reply choose their behaviour by type, which the constructors set; the EventTime
 * constructors either pass the given type or force a fixed one. A Result callback given at
 * construction receives the outcome of reply. The companion object holds static string, map and
 * logging helpers that use no instance state.
 */
package app.bridge2

import app.aead.VariantMapper
import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime
import com.google.firebase.encoders.ObjectEncoder
import app.inject.ProvidedValue
import app.inject.Provider
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform
import app.keys.KeyRegistry
import app.mapping.Transforms
import app.media.ResultWrapper
import pigeon.ChannelErrors
import androidx.media3.common.util.ListenerSet
import app.story.ChannelHandler
import webview.CallbackResult
import webview.ChromeClientApi
import android.content.Context
import android.util.JsonReader
import android.view.View
import co.belrabex.hypersnapsdk.utils.HVLogUtils
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import java.io.IOException
import java.util.HashMap
import com.google.firebase.components.ComponentContainer
import com.google.crypto.tink.aead.AesEaxKey
import androidx.media3.exoplayer.analytics.AnalyticsListener
import com.google.firebase.crashlytics.internal.model.AutoValue_CrashlyticsReport_Session_Event_Application_Execution_BinaryImage
import com.google.crypto.tink.Key
import com.google.crypto.tink.internal.ProtoKeySerialization
import reporting.ErrorReporter
import com.google.crypto.tink.util.SecretBytes
import com.google.crypto.tink.InsecureSecretKeyAccess
import com.google.crypto.tink.aead.AesEaxParameters

/**
 * One class implements many interfaces. type selects the behaviour in create, reply and invoke; every
 * other method acts the same for every type.
 */
class MultiCallbackAdapter : Provider.ValueConsumer,
	com.google.firebase.components.ComponentFactory<Any?>,
	CrashlyticsReportJsonTransform.ObjectParser<Any>,
	io.flutter.plugin.common.BasicMessageChannel.Reply<Any?>,
	Transforms.Mapper,
	com.it_nomads.fluttersecurestorage.ciphers.StorageCipherFunction,
	ErrorReporter,
	KeyRegistry.KeyRegistryListener,
	io.flutter.plugins.camerax.GeneratedCameraXLibrary.e_2.Reply,
	ListenerSet.Event<Any?> {
	val type: Int

	constructor(type: Int) {
		this.type = type
	}

	// The callback that a webview reply's outcome goes to (types 7, 8 and 9), if one was given.
	private var callback: ((Result<Unit>) -> Unit)? = null

	/**
	 * A callback that is not a function leaves callback null, and reply then reports nothing.
	 */
	constructor(type: Int, callback: Any?) : this(type) {
		this.callback = callback as? ((Result<Unit>) -> Unit)
	}

	/**
	 * These pass their type argument through, except the two that ignore it and force 27 and 26.
	 */
	constructor(unused: EventTime, type: Int) : this(27)

	constructor(unused: EventTime, value: Any?, type: Int) : this(type)

	constructor(unused: EventTime, value: Boolean, type: Int) : this(26)

	constructor(unused: EventTime, value: Boolean, type: Int, flag: Byte) : this(type)

	override fun a() {
	}

	override fun apply(input: Any?): Any? {
		val wrapper = input as ResultWrapper
		// An unset timestamp is reported as zero.
		return if (wrapper.timeUs == -9223372036854775807L) 0L else wrapper.timeUs
	}

	/**
	 * Type 1 builds the sessions component, type 2 returns the shared blocking executor, and any
	 * other type, including 0, uses the transport registrar.
	 */
	override fun create(component: ComponentContainer): Any? {
		return when (type) {
			1 -> FirebaseSessionsRegistrar.d(component)
			2 -> ExecutorsRegistrar.BLOCKING_EXECUTOR.get()
			else -> TransportRegistrar.c(component)
		}
	}

	@Throws(Exception::class)
	override fun apply(
		context: Context?,
		config: com.it_nomads.fluttersecurestorage.ciphers.KeyCipher?
	): com.it_nomads.fluttersecurestorage.ciphers.StorageCipher {
		// A new GCM cipher is made on every call from the given context and key cipher.
		return com.it_nomads.fluttersecurestorage.ciphers.StorageCipherGCMImplementation(context, config)
	}

	override fun test(view: View?): Boolean {
		// A null view throws NullPointerException.
		return view!!.hasFocus()
	}

	@Throws(IOException::class)
	override fun parse(reader: JsonReader): Any {
		reader.beginObject()
		// flags records which required numeric fields were seen, bit 1 for baseAddress and bit 2
		// for size, so 3 means both. Unknown keys are skipped, and uuid is optional.
		var baseAddress = 0L
		var size = 0L
		var name: String? = null
		var uuid: String? = null
		var flags = 0.toByte()
		while (reader.hasNext()) {
			val key = reader.nextName()
			when (key) {
				"name" -> name =
					reader.nextString() ?: throw NullPointerException("Null name")

				"size" -> {
					size = reader.nextLong()
					flags = (flags.toInt() or 2).toByte()
				}

				"uuid" -> {
					// The uuid arrives Base64-encoded without line wrapping and is stored as the
					// decoded UTF-8 text.
					val encoded = reader.nextString()
					val decoded =
						android.util.Base64.decode(encoded, android.util.Base64.NO_WRAP)
					uuid = String(decoded, Charsets.UTF_8)
				}

				"baseAddress" -> {
					baseAddress = reader.nextLong()
					flags = (flags.toInt() or 1).toByte()
				}

				else -> reader.skipValue()
			}
		}
		reader.endObject()
		// For example, an object with name and size but no baseAddress leaves flags at 2, so
		// baseAddress is listed as missing and parsing fails instead of returning a partial image.
		if (flags.toInt() != 3 || name == null) {
			val missing = StringBuilder()
			if ((flags.toInt() and 1) == 0) missing.append(" baseAddress")
			if ((flags.toInt() and 2) == 0) missing.append(" size")
			if (name == null) missing.append(" name")
			throw IllegalStateException(
				ChannelHandler.appendBuilder(
					"Missing required properties:",
					missing
				)
			)
		}
		return AutoValue_CrashlyticsReport_Session_Event_Application_Execution_BinaryImage(baseAddress, size, name, uuid)
	}

	override fun onProvided(value: ProvidedValue) {
	}

	/**
	 * Types 7, 8 and 9 share one rule: a list with more than one element becomes a failure
	 * carrying code, message and details from its first three elements, a shorter list is success,
	 * and anything else, such as null, is a connection error naming that type's channel. Other
	 * types do nothing.
	 */
	override fun reply(input: Any?) {
		when (type) {
			7 -> {
				if (input is List<*>) {
					if (input.size > 1) {
						callback?.invoke(
							Result.failure(
								CallbackResult(
									input[0] as String, input[1] as String, input[2] as String?
								)
							)
						)
					} else {
						callback?.invoke(Result.success(Unit))
					}
				} else {
					callback?.invoke(Result.failure(
						ChannelErrors.createConnectionError("dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage")
					))
				}
			}

			8 -> {
				if (input is List<*>) {
					if (input.size > 1) {
						callback?.invoke(
							Result.failure(
								CallbackResult(
									input[0] as String, input[1] as String, input[2] as String?
								)
							)
						)
						val code = ChromeClientApi.Defaults.code
					} else {
						callback?.invoke(Result.success(Unit))
						val code = ChromeClientApi.Defaults.code
					}
				} else {
					callback?.invoke(Result.failure(
						ChannelErrors.createConnectionError("dev.flutter.pigeon.webview_flutter_android.WebChromeClient.onPermissionRequest")
					))
					val code = ChromeClientApi.Defaults.code
				}
			}

			9 -> {
				if (input is List<*>) {
					if (input.size > 1) {
						callback?.invoke(
							Result.failure(
								CallbackResult(
									input[0] as String, input[1] as String, input[2] as String?
								)
							)
						)
					} else {
						callback?.invoke(Result.success(Unit))
					}
				} else {
					callback?.invoke(Result.failure(
						ChannelErrors.createConnectionError("dev.flutter.pigeon.webview_flutter_android.WebStorage.pigeon_newInstance")
					))
				}
			}
		}
	}

	@Throws(java.security.GeneralSecurityException::class)
	override fun parseParameters(keyData: ProtoKeySerialization): Key {
		val serializer = InsecureSecretKeyAccess.get()
		// Checks run in order: type URL, key version 0, key size of 16, 24 or 32 bytes, then IV
		// size of 12 or 16 bytes; the tag size is always set to 16.
		if (keyData.typeUrl != "type.googleapis.com/google.crypto.tink.AesEaxKey") {
			throw IllegalArgumentException(
				"Wrong type URL in call to AesEaxParameters.parseParameters"
			)
		}
		try {
			val parsedKey = com.google.crypto.tink.proto.AesEaxKey.parseFrom(
				keyData.value,
				com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite.getEmptyRegistry()
			)
			if (parsedKey.getVersion() != 0) {
				throw java.security.GeneralSecurityException("Only version 0 keys are accepted")
			}
			val keySize = parsedKey.getKeyValue().size()
			if (keySize != 16 && keySize != 24 && keySize != 32) {
				throw java.security.InvalidAlgorithmParameterException(
					String.format(
						"Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported",
						keySize
					)
				)
			}
			val ivSize = parsedKey.getParams().getIvSize()
			if (ivSize != 12 && ivSize != 16) {
				throw java.security.GeneralSecurityException(
					String.format(
						"Invalid IV size in bytes %d; acceptable values have 12 or 16 bytes", ivSize
					)
				)
			}
			// The output prefix type decides the variant, and the serialization's ID requirement
			// is carried onto the key.
			val variant = VariantMapper.fromProto(keyData.outputPrefixType)
			val parameters = AesEaxParameters.builder().setKeySizeBytes(keySize).setIvSizeBytes(ivSize).setTagSizeBytes(16).setVariant(variant).build()
			// The key bytes are copied from the proto value.
			return AesEaxKey.builder()
				.setParameters(parameters)
				.setKeyBytes(SecretBytes.copyFrom(parsedKey.getKeyValue().toByteArray(), serializer))
				.setIdRequirement(keyData.idRequirementOrNull)
				.build()
		} catch (e: com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException) {
			// Malformed proto bytes surface as GeneralSecurityException, the same type the version
			// and IV checks throw.
			throw java.security.GeneralSecurityException("Parsing AesEaxcKey failed")
		}
	}

	override fun invoke(eventListener: Any?) {
		// The argument must be an AnalyticsListener or the cast throws.
		val joinableComponent = eventListener as AnalyticsListener
		when (type) {
			24 -> {}
			25 -> {}
			26 -> {}
			27 -> {}
			28 -> {}
			else -> {}
		}
	}

	private fun ignore(unused: Any?) {
	}

	companion object {
		@JvmStatic
		fun concatWithChar(left: Char, a: String, b: String): String {
			// The char goes last although it is the first parameter: ('!', "ab", "cd") gives
			// "abcd!".
			return StringBuilder(a).append(b).append(left).toString()
		}

		@JvmStatic
		fun appendIntChar(builder: StringBuilder, value: Int, suffix: Char): String {
			// The builder is changed in place and its whole contents returned; for example, "x="
			// with 5 and ';' gives "x=5;".
			builder.append(value)
			builder.append(suffix)
			return builder.toString()
		}

		@JvmStatic
		fun appendPairThenConcat(
			builder: StringBuilder,
			first: String,
			second: String,
			prefix: String,
			suffix: String
		): String {
			// first and second are added to the caller's builder, but the returned string is only
			// prefix plus suffix, built separately.
			builder.append(first)
			builder.append(second)
			return StringBuilder(prefix).append(suffix).toString()
		}

		@JvmStatic
		fun appendMessage(throwable: Throwable, builder: StringBuilder): String {
			// A throwable with no message appends the text "null".
			builder.append(throwable.message)
			return builder.toString()
		}

		@JvmStatic
		fun newClassMap(
			key: java.lang.Class<*>,
			value: ObjectEncoder<*>
		): HashMap<java.lang.Class<*>, ObjectEncoder<*>> {
			// Returns a new mutable map holding just the one entry.
			val map = HashMap<java.lang.Class<*>, ObjectEncoder<*>>()
			map[key] = value
			return map
		}

		@JvmStatic
		fun newStringMap(key: String, value: String): HashMap<String, String> {
			val map = HashMap<String, String>()
			map[key] = value
			return map
		}

		@JvmStatic
		fun logDebugConcat(
			prefix: String,
			separator: String,
			suffix: String,
			tag: String
		) {
			// The three parts are joined with no separator added and logged at debug level under
			// tag.
			HVLogUtils.d(tag, StringBuilder(prefix).append(separator).append(suffix).toString())
		}

		@JvmStatic
		fun logLineWithTag(builder: StringBuilder, text: String, level: Int, tag: String) {
			builder.append(text)
			// The whole builder contents, not just text, are logged at the given Log priority.
			android.util.Log.println(level, tag, builder.toString())
		}

		@JvmStatic
		fun appendAll(
			builder: StringBuilder,
			first: String,
			second: String,
			third: String,
			fourth: String
		) {
			// Nothing is returned; the result is seen only through the caller's builder.
			builder.append(first)
			builder.append(second)
			builder.append(third)
			builder.append(fourth)
		}

		/**
		 * The map is copied before wrapping, so later changes to the source do not show in the
		 * returned view.
		 */
		@JvmStatic
		fun unmodifiableCopy(map: HashMap<*, *>): Map<*, *> =
			java.util.Collections.unmodifiableMap(HashMap(map))
	}
}
