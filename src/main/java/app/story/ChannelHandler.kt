/*
 * A single class implements eight callback interfaces, and the Int type fixed at construction
 * decides which branch a shared method takes. Type 12 makes every frame-id check fail. Types 6 to
 * 11 each link a messaging reply to one webview channel name. Type 23 parses XChaCha20-Poly1305
 * keys, and every other type parses AES-CMAC keys. Apart from the immutable type, the methods keep
 * no state, so they can be called in any order. The companion object holds string-building,
 * clamping and logging helpers that do not depend on type.
 */
package app.story

import com.google.crypto.tink.InsecureSecretKeyAccess
import com.google.crypto.tink.Key
import com.google.crypto.tink.SecretKeyAccess
import com.google.crypto.tink.internal.KeyParser
import com.google.crypto.tink.internal.ProtoKeySerialization
import com.google.crypto.tink.proto.OutputPrefixType
import com.google.crypto.tink.util.SecretBytes
import com.google.crypto.tink.aead.XChaCha20Poly1305Key
import com.google.crypto.tink.aead.XChaCha20Poly1305Parameters
import com.google.crypto.tink.mac.AesCmacKey
import com.google.crypto.tink.mac.AesCmacParameters
import android.util.Log
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import app.bridge2.MultiTagHandler
import app.bridge3.PigeonHandler
import androidx.media3.common.util.ListenerSet
import co.belrabex.hyperlogger.HyperLogger
import co.belrabex.hyperlogger.HyperLogger.Level
import co.belrabex.hypersnapsdk.helpers.SDKInternalConfig
import co.belrabex.hypersnapsdk.service.errortracking.ErrorMonitoringService
import co.belrabex.hypersnapsdk.utils.HVLogUtils
import co.belrabex.hypersnapsdk.utils.Utils
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import holders.ValueHolder
import io.sentry.PropagationContext
import io.sentry.IScope
import io.sentry.ScopeCallback
import java.security.GeneralSecurityException
import listeners.Notifier
import mapping.ClassBinding
import channel.MessageChannel
import options.SessionOptions
import reporting.ErrorReporter
import androidx.media3.exoplayer.analytics.AnalyticsListener
import webview.CallbackResult

/**
 * One class for many interfaces; type selects the behaviour.
 */
class ChannelHandler @JvmOverloads constructor(@JvmField val type: Int) :
    PresentElementsListener.Callback,
    ComponentFactory<Any?>,
    ErrorReporter,
    MessageChannel.ChannelHandler,
    Notifier.Listener,
    KeyParser.KeyParsingFunction<ProtoKeySerialization>,
    ScopeCallback,
    ListenerSet.Event<Any?> {

    /**
     * Keeps only the type; source is ignored and not stored.
     */
    constructor(type: Int, source: Any?) : this(type)

    /**
     * The type is always 29 here, and the event time and options are not used.
     */
    constructor(eventTime: AnalyticsListener.EventTime, options: SessionOptions) : this(29)

    private fun discard(value: Any?) {
    }

    /**
     * The body is empty for every type, so a completion notice has no effect.
     */
    override fun onDone() {
    }


    /**
     * A null input, or any input that is not a ValueHolder, fails the cast and throws instead of
     * returning.
     */
    override fun apply(input: Any?): Any? {
        return (input as ValueHolder).value
    }

    /**
     * Always returns null, whatever the type.
     */
    fun fallback(): Any? {
        return null
    }

    /**
     * Passes the container unchanged to the registrar's static method and returns that method's
     * result, for every type.
     */
    override fun create(container: ComponentContainer): Any {
        return FirebaseSessionsRegistrar.b(container)
    }

    /**
     * Each call sets a newly created PropagationContext on the scope in place of the one it held.
     */
    override fun run(scope: IScope) {
        scope.setPropagationContext(PropagationContext())
    }

    // True for the frame ids "COMM" and "MLLT" (in major version 2, by their first three letters).
    override fun isValidCommand(majorVersion: Int, id0: Int, id1: Int, id2: Int, id3: Int): Boolean {
        // Type 12 rejects every id. Every other type applies the letter test below.
        return when (type) {
            12 -> {
                false
            }
            else -> {
                // Worked case: with major version 3 and ids 77, 76, 76, 84, the second clause
                // holds and the result is true. With version 3 and a last id of 0, both clauses
                // fail. With version 2, that same last id of 0 passes, because version 2 ignores
                // the fourth id.
                id0 == 67 && id1 == 79 && id2 == 77 && (id3 == 77 || majorVersion == 2) || id0 == 77 && id1 == 76 && id2 == 76 && (id3 == 84 || majorVersion == 2)
            }
        }
    }

    /**
     * Only types 6 to 11 react to a reply; any other type returns at once. In each of those
     * branches a List reply ends the call, and anything else, null included, is passed to
     * PigeonHandler.reportError.
     */
    override fun onMessage(reply: Any?) {
        when (type) {
            6 -> {
                if (reply is List<*>) {
                    // With more than one element, the first three elements are cast to String,
                    // String and String? and wrapped in a CallbackResult inside a failed Result.
                    // An empty or one-element list returns without building anything.
                    if (reply.size > 1) {
                        Result.failure<Unit>(
                            CallbackResult(
                                reply[0] as String,
                                reply[1] as String,
                                reply[2] as String?
                            )
                        )
                        return
                    }
                    return
                }
                // Reached only when the reply is not a List. The string names the channel that
                // belongs to type 6.
                PigeonHandler.reportError("dev.flutter.pigeon.webview_flutter_android.CookieManager.pigeon_newInstance")
            }
            // Types 7 to 11 repeat type 6 exactly; the only difference is the channel name
            // reported for a non-list reply.
            7 -> {
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        Result.failure<Unit>(
                            CallbackResult(
                                reply[0] as String,
                                reply[1] as String,
                                reply[2] as String?
                            )
                        )
                        return
                    }
                    return
                }
                PigeonHandler.reportError("dev.flutter.pigeon.webview_flutter_android.DownloadListener.onDownloadStart")
            }
            8 -> {
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        Result.failure<Unit>(
                            CallbackResult(
                                reply[0] as String,
                                reply[1] as String,
                                reply[2] as String?
                            )
                        )
                        return
                    }
                    return
                }
                PigeonHandler.reportError("dev.flutter.pigeon.webview_flutter_android.WebChromeClient.onProgressChanged")
            }
            9 -> {
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        Result.failure<Unit>(
                            CallbackResult(
                                reply[0] as String,
                                reply[1] as String,
                                reply[2] as String?
                            )
                        )
                        return
                    }
                    return
                }
                PigeonHandler.reportError("dev.flutter.pigeon.webview_flutter_android.WebChromeClient.onGeolocationPermissionsShowPrompt")
            }
            10 -> {
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        Result.failure<Unit>(
                            CallbackResult(
                                reply[0] as String,
                                reply[1] as String,
                                reply[2] as String?
                            )
                        )
                        return
                    }
                    return
                }
                PigeonHandler.reportError("dev.flutter.pigeon.webview_flutter_android.WebResourceError.pigeon_newInstance")
            }
            11 -> {
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        Result.failure<Unit>(
                            CallbackResult(
                                reply[0] as String,
                                reply[1] as String,
                                reply[2] as String?
                            )
                        )
                        return
                    }
                    return
                }
                PigeonHandler.reportError("dev.flutter.pigeon.webview_flutter_android.WebView.pigeon_newInstance")
            }
        }
    }

    /**
     * Type 23 takes the XChaCha20-Poly1305 path, and every other type takes the AES-CMAC path.
     * Both paths accept only version 0 keys and turn protobuf parse failures into
     * GeneralSecurityException.
     */
    @Throws(GeneralSecurityException::class)
    override fun parseKey(keyData: ProtoKeySerialization, access: SecretKeyAccess?): Key {
        when (type) {
            23 -> {
                // The key bytes are copied with the insecure access token; the access argument
                // passed in is never consulted.
                val keyAccess = InsecureSecretKeyAccess.get()
                // This check sits outside the try, so a wrong type URL escapes as
                // IllegalArgumentException and is not wrapped in GeneralSecurityException.
                if (keyData.typeUrl != "type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key") {
                    throw IllegalArgumentException("Wrong type URL in call to XChaCha20Poly1305Parameters.parseParameters")
                }
                try {
                    // Parsed with an empty extension registry. Malformed bytes throw
                    // InvalidProtocolBufferException, which the catch below rethrows as
                    // GeneralSecurityException.
                    val keyProto = com.google.crypto.tink.proto.XChaCha20Poly1305Key.parseFrom(keyData.value, com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite.getEmptyRegistry())
                    if (keyProto.version != 0) {
                        throw GeneralSecurityException("Only version 0 keys are accepted")
                    }
                    return XChaCha20Poly1305Key.create(
                        when (keyData.outputPrefixType) {
                            // TINK keeps its own variant, CRUNCHY and LEGACY both become CRUNCHY,
                            // and RAW becomes NO_PREFIX. Any other prefix type throws, with its
                            // numeric value in the message.
                            OutputPrefixType.TINK -> XChaCha20Poly1305Parameters.Variant.TINK
                            OutputPrefixType.CRUNCHY, OutputPrefixType.LEGACY -> XChaCha20Poly1305Parameters.Variant.CRUNCHY
                            OutputPrefixType.RAW -> XChaCha20Poly1305Parameters.Variant.NO_PREFIX
                            else -> throw GeneralSecurityException("Unable to parse OutputPrefixType: " + keyData.outputPrefixType.number)
                        },
                        SecretBytes.copyFrom(
                            keyProto.keyValue.toByteArray(),
                            keyAccess
                        ),
                        keyData.idRequirementOrNull
                    )
                } catch (e: InvalidProtocolBufferException) {
                    throw GeneralSecurityException("Parsing XChaCha20Poly1305Key failed")
                }
            }
            else -> {
                // Taken by every type except 23.
                val keyAccess = InsecureSecretKeyAccess.get()
                if (keyData.typeUrl != "type.googleapis.com/google.crypto.tink.AesCmacKey") {
                    // Like the XChaCha check, this runs before the try, so a mismatch escapes
                    // unwrapped.
                    throw IllegalArgumentException("Wrong type URL in call to AesCmacParameters.parseParameters")
                }
                try {
                    val cmacKey =
                        com.google.crypto.tink.proto.AesCmacKey.parseFrom(keyData.value, com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite.getEmptyRegistry())
                    if (cmacKey.version != 0) {
                        throw GeneralSecurityException("Only version 0 keys are accepted")
                    }
                    val formatBuilder = AesCmacParameters.builder()
                    // The key size comes from the byte length of the stored key; for example, a
                    // 32-byte value sets a key size of 32.
                    formatBuilder.setKeySizeBytes(cmacKey.keyValue.size())
                    val tagSize = cmacKey.params.tagSize
                    // The accepted range is 10 to 16 inclusive: 9 and 17 throw, while 10 and 16
                    // pass. The message is built from the rejected size.
                    if (tagSize < 10 || 16 < tagSize) {
                        throw GeneralSecurityException(
                            MultiTagHandler.appendIntToString(
                                tagSize,
                                "Invalid tag size for AesCmacParameters: "
                            )
                        )
                    }
                    formatBuilder.setTagSizeBytes(tagSize)
                    formatBuilder.setVariant(
                        when (keyData.outputPrefixType) {
                            // Unlike the XChaCha path, each of the four prefix types maps to its
                            // own variant, so LEGACY stays LEGACY here.
                            OutputPrefixType.TINK -> AesCmacParameters.Variant.TINK
                            OutputPrefixType.CRUNCHY -> AesCmacParameters.Variant.CRUNCHY
                            OutputPrefixType.LEGACY -> AesCmacParameters.Variant.LEGACY
                            OutputPrefixType.RAW -> AesCmacParameters.Variant.NO_PREFIX
                            else -> throw GeneralSecurityException("Unable to parse OutputPrefixType: " + keyData.outputPrefixType.number)
                        }
                    )
                    val format = formatBuilder.build()
                    // The same copied key bytes used for sizing become the key material, and the
                    // prefix id requirement from the serialization is attached.
                    return AesCmacKey.builder()
                        .setParameters(format)
                        .setAesKeyBytes(SecretBytes.copyFrom(cmacKey.keyValue.toByteArray(), keyAccess))
                        .setIdRequirement(keyData.idRequirementOrNull)
                        .build()
                } catch (e: InvalidProtocolBufferException) {
                    throw GeneralSecurityException("Parsing AesCmacKey failed")
                } catch (e: IllegalArgumentException) {
                    // Any IllegalArgumentException raised inside the try while building parameters
                    // or the key is also reported as GeneralSecurityException.
                    throw GeneralSecurityException("Parsing AesCmacKey failed")
                }
            }
        }
    }

    /**
     * Casts the listener and reads its class without using the result. A listener that is not an
     * AnalyticsListener throws ClassCastException.
     */
    override fun invoke(listener: Any?) {
        (listener as AnalyticsListener).javaClass
    }
    companion object {
        @JvmStatic
        fun scaleAndClamp(value: Int, numerator: Int, denominator: Int, offset: Int, minimum: Int): Int {
            // Integer division truncates before the offset is added. For example, 7, 3, 2, 1, 5
            // gives 21/2 = 10, plus 1 = 11, which is kept. With a value of 1 instead, the result
            // is 3/2 = 1, plus 1 = 2, which is raised to the minimum 5. A denominator of zero
            // throws ArithmeticException.
            return Math.max((value * numerator) / denominator + offset, minimum)
        }

        @JvmStatic
        fun logAndGetErrorService(tag: String, e: Exception): ErrorMonitoringService {
            // The exception is only written to the Android log. It is not given to the returned
            // service, which is read from the shared SDK config singleton.
            Log.e(tag, Utils.getErrorMessage(e))

            return SDKInternalConfig.getInstance().errorMonitoringService
        }

        @JvmStatic
        fun concatMixed(capacity: Int, first: Int, second: Int, prefix: String, separator: String): String {
            // Capacity is only a size hint. For example, prefix "w=", 3, separator "x" and 4 give
            // "w=3x4".
            return java.lang.StringBuilder(capacity).append(prefix).append(first).append(separator).append(second).toString()
        }

        @JvmStatic
        fun appendLong(value: Long, prefix: String): String {
            // For example, "id=" and 42 give "id=42".
            return java.lang.StringBuilder(prefix).append(value).toString()
        }

        @JvmStatic
        fun concat(first: String?, second: String?): String {
            // A null side is rendered as the text "null", so concat(null, "x") returns "nullx".
            return first + second
        }

        @JvmStatic
        fun appendBuilder(prefix: String, builder: StringBuilder): String {
            // The cast to Any selects the Object overload, so the builder's current text is copied
            // in and the builder itself is left unchanged.
            return java.lang.StringBuilder(prefix).append(builder as Any).toString()
        }

        @JvmStatic
        fun appendAndGetMessage(
            builder: StringBuilder,
            first: String?,
            second: String,
            e: Throwable
        ): String? {
            // The caller's builder is changed in place and its text is not returned. The returned
            // localized message may be null.
            builder.append(first)
            builder.append(second)
            return e.localizedMessage
        }

        @JvmStatic
        fun concatToBuilder(first: String?, second: String?): StringBuilder {
            // A null argument is appended as the text "null".
            return StringBuilder().append(first).append(second)
        }

        @JvmStatic
        fun concatThree(first: String, second: String?, third: String): StringBuilder {
            // A null second argument appears as "null" between first and third.
            return StringBuilder(first).append(second).append(third)
        }

        @JvmStatic
        fun singletonMap(key: Class<*>, value: ClassBinding): HashMap<Class<*>, ClassBinding> {
            // Returns a new mutable HashMap with one entry, so the caller can add more entries
            // later.
            val map = HashMap<Class<*>, ClassBinding>()
            map[key] = value
            return map
        }

        @JvmStatic
        fun logErrorWithPrefix(
            e: Exception,
            builder: StringBuilder,
            suffix: String?,
            tag: String?,
            cause: Exception
        ) {
            // Appended after whatever the caller already put in the builder. Note that cause, not
            // e, is the throwable passed to the logger.
            builder.append(Utils.getErrorMessage(e))
            builder.append(suffix)
            HVLogUtils.e(tag, builder.toString(), cause)
        }

        @JvmStatic
        fun logToHyperLogger(
            builder: StringBuilder,
            first: String?,
            second: String?,
            logger: HyperLogger,
            level: Level
        ) {
            // Mutates the caller's builder before logging, and a null part is logged as "null".
            builder.append(first)
            builder.append(second)
            logger.log(level, builder.toString())
        }
    }
}
