package app.config

import access.SecretAccess
import aead.AesCtrHmacAeadConverters
import aead.AesCtrHmacAeadParams
import aead.AesCtrHmacAeadSecretKey
import android.content.Context
import android.util.Base64
import android.util.JsonReader
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.h0_2
import binding.Binding
import channel.MessageChannel
import co.belrabex.hyperkyc.utils.extensions.CoreExtsKt
import co.belrabex.hyperlogger.HyperLogger
import co.belrabex.hypersnapsdk.data.models.FeatureConfig
import co.belrabex.hypersnapsdk.helpers.SDKInternalConfig
import co.belrabex.hypersnapsdk.service.errortracking.ErrorMonitoringService
import co.belrabex.hypersnapsdk.utils.Utils
import codec.CodecRegistry
import common.TextUtil
import errors.ChannelError
import extractor.ExtensionLoader
import extractor.StreamExtractor
import files.FileEntry
import graphics.InsetValues
import hmac.HmacConverters
import hmac.HmacParams
import hmac.HmacSecretKey
import insets.InsetsListener
import insets.WindowInsetsData
import io.flutter.plugins.camerax.B_2
import io.sentry.w0_2
import io.sentry.x0_2
import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import jsondecode.JsonDecoder
import keys.CryptoKey
import kotlin.jvm.internal.Intrinsics
import org.json.JSONException
import outcome.Outcomes
import app.bridge3.PigeonHandler
import proto.AesCtrHmacAeadKeyProto
import proto.AesSivKeyProto
import proto.HmacKeyProto
import reporting.ErrorReporter
import secrets.SecretData
import serialization.KeyData
import serialization.KeyParsers
import siv.AesSivParams
import siv.AesSivSecretKey
import siv.AesSivSerialization
import util.LogUtil
import util.ValueConsumer

/**
 * kind only changes the behaviour of reply and parseKey; the other overrides ignore it.
 */
class ConfigHelper(
    val kind: Int
) : ErrorReporter, ValueConsumer, InsetsListener, ExtensionLoader.Entry.ConstructorSupplier,
    JsonDecoder.ObjectReader, MessageChannel.Reply, com.it_nomads.fluttersecurestorage.ciphers.c_2,
    KeyParsers.KeyRegistryListener, B_2.t_2.a_2, B_2.O_2.a_2, x0_2 {

    /**
     * extra is ignored.
     */
    constructor(kind: Int, extra: Any?) : this(kind)

    override fun a() {}

    override fun accept(o: Any?) {
        (o as CodecRegistry.Entry).codec.release()
    }

    override fun apply(o: Any?): Any? {
        return (o as StreamExtractor).delegate().javaClass.simpleName
    }

    /** Loads the FLAC extractor constructor when the native FLAC library is present. */
    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    /**
     * Reflection avoids a compile-time link to the FLAC module. It returns null when isAvailable()
     * is not true, and ClassNotFoundException reaches the caller when the module is absent. The
     * constructor looked up takes a single int.
     */
    override fun getConstructor(): Constructor<*>? {
        return if (true == Class.forName("androidx.media3.decoder.flac.FlacLibrary")
                .getMethod("isAvailable").invoke(null)
        ) Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(StreamExtractor::class.java)
            .getConstructor(Int::class.javaPrimitiveType) else null
    }

    /**
     * breadcrumbs is cleared before the loop, so every scope observer receives the same, now
     * empty, collection.
     */
    override fun d(data: w0_2) {
        data.b = null
        data.c = null
        data.d.clear()
        val breadcrumbs = data.e
        breadcrumbs.clear()
        for (h_ in data.i.getScopeObservers()) {
            h_.c(breadcrumbs)
        }
        data.f.clear()
        data.g.clear()
        data.h.clear()
        data.a()
        data.o.clear()
    }

    override fun onApplyInsets(v: View, insets: WindowInsetsData): WindowInsetsData {
        val systemBars: InsetValues = insets.impl.getInsets(7)
        // Top padding is forced to zero, so the view can draw under the top inset. Returning
        // CONSUMED keeps the insets from reaching child views.
        v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
        return WindowInsetsData.CONSUMED
    }

    @Throws(IOException::class)
    override fun parse(reader: JsonReader): Any {
        // Fields may arrive in any order; unknown names are skipped.
        var f: String? = null
        var c: ByteArray? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "filename" -> {
                    f = reader.nextString()
                    if (f == null) {
                        throw NullPointerException("Null filename")
                    }
                }

                "contents" -> {
                    // Malformed Base64 makes Base64.decode throw IllegalArgumentException rather
                    // than return null.
                    c = Base64.decode(reader.nextString(), Base64.NO_WRAP)
                    if (c == null) {
                        throw NullPointerException("Null contents")
                    }
                }

                else -> reader.skipValue()
            }
        }
        reader.endObject()

        // Both fields are required. With only filename present, the builder holds " contents" and
        // the call throws IllegalStateException.
        if (f != null && c != null) {
            return FileEntry(f, c)
        }

        val missingFields = StringBuilder()
        if (f == null) {
            missingFields.append(" filename")
        }

        if (c == null) {
            missingFields.append(" contents")
        }

        throw IllegalStateException(TextUtil.concat("Missing required properties:", missingFields))
    }

    override fun reply(reply: Any?) {
        // Kinds 7 to 10 differ only in the channel name. A reply that is not a List is a
        // connection error; a list with more than one element is read as [code, message, details];
        // an empty or one-element list counts as success.
        when (kind) {
            9 -> {
                if (reply !is List<*>) {
                    PigeonHandler.connectionError("dev.flutter.pigeon.webview_flutter_android.WebResourceRequest.pigeon_newInstance")
                } else if (reply.size > 1) {
                    val errorCode = reply[0] as String
                    val errorMessage = reply[1] as String
                    val errorDetails = reply[2] as String?
                    Outcomes.failure(ChannelError(errorCode, errorMessage, errorDetails))
                }
            }

            10 -> {
                if (reply !is List<*>) {
                    PigeonHandler.connectionError("dev.flutter.pigeon.webview_flutter_android.WebViewClient.pigeon_newInstance")
                } else if (reply.size > 1) {
                    val errorCode = reply[0] as String
                    val errorMessage = reply[1] as String
                    val errorDetails = reply[2] as String?
                    Outcomes.failure(ChannelError(errorCode, errorMessage, errorDetails))
                }
            }

            7 -> {
                if (reply !is List<*>) {
                    PigeonHandler.connectionError("dev.flutter.pigeon.webview_flutter_android.FileChooserParams.pigeon_newInstance")
                } else if (reply.size > 1) {
                    val errorCode = reply[0] as String
                    val errorMessage = reply[1] as String
                    val errorDetails = reply[2] as String?
                    Outcomes.failure(ChannelError(errorCode, errorMessage, errorDetails))
                }
            }

            8 -> {
                if (reply !is List<*>) {
                    PigeonHandler.connectionError("dev.flutter.pigeon.webview_flutter_android.View.pigeon_newInstance")
                } else if (reply.size > 1) {
                    val errorCode = reply[0] as String
                    val errorMessage = reply[1] as String
                    val errorDetails = reply[2] as String?
                    Outcomes.failure(ChannelError(errorCode, errorMessage, errorDetails))
                }
            }
        }
    }

    @Throws(GeneralSecurityException::class)
    override fun parseKey(key: KeyData): CryptoKey {
        // Kind 27 parses AES-SIV keys, kind 20 AES-CTR-HMAC AEAD keys, any other kind HMAC keys.
        // The outer catch only sees protobuf failures from the AES-SIV branch, because the other
        // two branches catch their own.
        val access = SecretAccess.INSTANCE
        try {
            when (kind) {
                27 -> {
                    // A wrong type URL throws IllegalArgumentException, not
                    // GeneralSecurityException, so callers see a different exception type for this
                    // case.
                    if (!key.typeUrl.equals("type.googleapis.com/google.crypto.tink.AesSivKey")) {
                        throw IllegalArgumentException("Wrong type URL in call to AesSivParameters.parseParameters")
                    }

                    val keyProto = AesSivKeyProto.parse(key.value,
                        com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite.getEmptyRegistry()
                    )

                    if (keyProto.version() != 0) {
                        throw GeneralSecurityException("Only version 0 keys are accepted")
                    }

                    val keySize = keyProto.keyValue().size()
                    // Only 32, 48 or 64 bytes pass; a 16-byte key fails with "Invalid key size 16;
                    // ...".
                    if (keySize != 32 && keySize != 48 && keySize != 64) {
                        throw InvalidAlgorithmParameterException(
                            String.format(
                                "Invalid key size %d; only 32-byte, 48-byte and 64-byte AES-SIV keys are supported",
                                keySize
                            )
                        )
                    }

                    val protoOutputPrefixType = key.outputPrefixType
                    val variants = AesSivSerialization.VARIANTS
                    // Unknown prefix types are rejected with their number; the separate null check
                    // also rejects a type that maps to null.
                    if (!variants.containsKey(protoOutputPrefixType)) {
                        throw GeneralSecurityException(
                            "Unable to parse OutputPrefixType: "
                                    + protoOutputPrefixType.number
                        )
                    }

                    val variant = variants[protoOutputPrefixType]
                    if (variant == null) {
                        throw GeneralSecurityException("Variant is not set")
                    }

                    val parameters = AesSivParams(keySize, variant)
                    val builder = AesSivSecretKey.Builder()
                    builder.keyBytes = null
                    builder.idRequirement = null
                    builder.params = parameters
                    // Key bytes are copied into SecretData under the access token rather than
                    // referenced from the parsed proto.
                    builder.keyBytes = SecretData.copyOf(
                        keyProto.keyValue().x(),
                        access
                    )

                    builder.idRequirement = key.idRequirement

                    return builder.build()
                }

                20 -> {
                    if (!key.typeUrl.equals("type.googleapis.com/google.crypto.tink.AesCtrHmacAeadKey")) {
                        throw IllegalArgumentException("Wrong type URL in call to AesCtrHmacAeadProtoSerialization.parseKey")
                    }

                    try {
                        val keyProto = AesCtrHmacAeadKeyProto.parse(key.value,
                            com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite.getEmptyRegistry()
                        )

                        if (keyProto.version() != 0) {
                            throw GeneralSecurityException("Only version 0 keys are accepted")
                        }

                        val parametersBuilder = AesCtrHmacAeadParams.Builder()

                        parametersBuilder.aesKeySize = null
                        parametersBuilder.hmacKeySize = null
                        parametersBuilder.tagSize = null
                        parametersBuilder.hashType = null
                        // The variant starts as DEFAULT and is replaced from the output prefix
                        // type below.
                        parametersBuilder.variant = AesCtrHmacAeadParams.Variant.DEFAULT

                        // Limits in this branch: AES key 16, 24 or 32 bytes, HMAC key at least 16
                        // bytes, tag at least 10 bytes. A 9-byte tag fails with
                        // GeneralSecurityException, while a bad key size throws
                        // InvalidAlgorithmParameterException, a subclass of it.
                        val aesKeySize = keyProto.aesCtrKey().keyValue().size()
                        if (aesKeySize != 16 && aesKeySize != 24 && aesKeySize != 32) {
                            throw InvalidAlgorithmParameterException(
                                String.format(
                                    "Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported",
                                    aesKeySize
                                )
                            )
                        }

                        parametersBuilder.aesKeySize = aesKeySize

                        val hmacKeySize = keyProto.hmacKey().keyValue().size()
                        if (hmacKeySize < 16) {
                            throw InvalidAlgorithmParameterException(
                                String.format(
                                    "Invalid key size in bytes %d; HMAC key must be at least 16 bytes",
                                    hmacKeySize
                                )
                            )
                        }
                        parametersBuilder.hmacKeySize = hmacKeySize

                        val tagSize = keyProto.hmacKey().params().tagSize()
                        if (tagSize < 10) {
                            throw GeneralSecurityException(
                                String.format(
                                    "Invalid tag size in bytes %d; must be at least 10 bytes",
                                    tagSize
                                )
                            )
                        }
                        parametersBuilder.tagSize = tagSize
                        parametersBuilder.hashType = AesCtrHmacAeadConverters.toHashType(keyProto.hmacKey().params().hash())
                        parametersBuilder.variant = AesCtrHmacAeadConverters.toVariant(key.outputPrefixType)
                        val parameters = parametersBuilder.build()

                        val keyBuilder = AesCtrHmacAeadSecretKey.Builder()
                        keyBuilder.aesKeyBytes = null
                        keyBuilder.hmacKeyBytes = null
                        keyBuilder.idRequirement = null
                        keyBuilder.params = parameters
                        keyBuilder.aesKeyBytes = SecretData.copyOf(
                            keyProto.aesCtrKey().keyValue().x(),
                            access
                        )
                        keyBuilder.hmacKeyBytes = SecretData.copyOf(
                            keyProto.hmacKey().keyValue().x(),
                            access
                        )

                        keyBuilder.idRequirement = key.idRequirement

                        return keyBuilder.build()
                    } catch (e: com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException) {
                        throw GeneralSecurityException("Parsing AesCtrHmacAeadKey failed")
                    }
                }

                else -> {
                    if (!key.typeUrl.equals("type.googleapis.com/google.crypto.tink.HmacKey")) {
                        // This check sits outside the try, so its IllegalArgumentException
                        // propagates unchanged instead of being rewrapped below.
                        throw IllegalArgumentException("Wrong type URL in call to HmacProtoSerialization.parseKey")
                    }

                    try {
                        val keyProto = HmacKeyProto.parse(key.value,
                            com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite.getEmptyRegistry()
                        )
                        if (keyProto.version() != 0) {
                            throw GeneralSecurityException("Only version 0 keys are accepted")
                        }

                        val parametersBuilder = HmacParams.Builder()
                        parametersBuilder.keySize = null
                        parametersBuilder.tagSize = null
                        parametersBuilder.hashType = null
                        parametersBuilder.variant = HmacParams.Variant.DEFAULT

                        // Nothing is range-checked here before build(); any
                        // IllegalArgumentException raised inside this try is rethrown as
                        // GeneralSecurityException.
                        parametersBuilder.keySize = keyProto.keyValue().size()
                        parametersBuilder.tagSize = keyProto.params().tagSize()
                        parametersBuilder.hashType = HmacConverters.toHashType(keyProto.params().hash())
                        parametersBuilder.variant = HmacConverters.toVariant(key.outputPrefixType)
                        val parameters = parametersBuilder.build()

                        val keyBuilder = HmacSecretKey.Builder()
                        keyBuilder.keyBytes = null
                        keyBuilder.idRequirement = null
                        keyBuilder.params = parameters

                        keyBuilder.keyBytes = SecretData.copyOf(
                            keyProto.keyValue().x(),
                            access
                        )

                        keyBuilder.idRequirement = key.idRequirement

                        return keyBuilder.build()
                    } catch (e: com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException) {
                        throw GeneralSecurityException("Parsing HmacKey failed")
                    } catch (e: IllegalArgumentException) {
                        throw GeneralSecurityException("Parsing HmacKey failed")
                    }
                }
            }
        } catch (e: com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException) {
            throw GeneralSecurityException("Parsing AesSivKey failed")
        }
    }

    @Throws(Exception::class)
    override fun j(context: Context): com.it_nomads.fluttersecurestorage.ciphers.a_2 {
        // Each call creates a new instance for the given context.
        return com.it_nomads.fluttersecurestorage.ciphers.d_2(context)
    }

    companion object {
        @JvmStatic
        fun hashMix(i: Int, i2: Int, s2: String): Int {
            // Example: s2 = "a" (hashCode 97), i = 1, i2 = 31 gives (97 + 1) * 31 = 3038. Large
            // products wrap around in Int arithmetic.
            return (s2.hashCode() + i) * i2
        }

        @JvmStatic
        fun getViewModelStore2(
            fragment: Fragment,
            s2: String
        ): h0_2 {
            val viewModelStore = fragment.requireActivity().viewModelStore
            // A null store throws NullPointerException whose message names s2.
            Intrinsics.checkNotNullExpressionValue(viewModelStore, s2)
            return viewModelStore
        }

        @JvmStatic
        fun overrideBuilder(
            s2: String?,
            z: Boolean
        ): FeatureConfig.Override.OverrideBuilder {
            return FeatureConfig.Override.builder().brand(s2).enable(z)
        }

        @JvmStatic
        fun logErrorAndGetConfig(
            json: JSONException,
            s2: String?
        ): SDKInternalConfig {
            // s2 is the log tag, and the shared config instance is returned whether or not logging
            // succeeds.
            Log.e(s2, Utils.getErrorMessage(json))
            return SDKInternalConfig.getInstance()
        }

        @JvmStatic
        fun logErrorAndGetMonitor(
            json: JSONException,
            s2: String?
        ): ErrorMonitoringService {
            Log.e(s2, Utils.getErrorMessage(json))
            return SDKInternalConfig.getInstance().errorMonitoringService
        }

        @JvmStatic
        fun concatStrings(s2: String, replace: String): String {
            return StringBuilder(s2).append(replace).toString()
        }

        @JvmStatic
        fun singletonMap(key: Class<*>, value: Binding): HashMap<Class<*>, Binding> {
            // Returns a mutable HashMap, so callers can add entries after the first one.
            val singletonMap = HashMap<Class<*>, Binding>()
            singletonMap[key] = value
            return singletonMap
        }

        @JvmStatic
        fun logMessage(s2: String, s3: String, s4: String) {
            LogUtil.log(s4, StringBuilder(s2).append(s3).toString())
        }

        @JvmStatic
        fun logToHyperLogger(
            sb: StringBuilder,
            s2: String,
            s3: String,
            logger: HyperLogger,
            level: HyperLogger.Level
        ) {
            // Appends into the caller's builder, so sb still holds s2 and s3 after the call.
            sb.append(s2)
            sb.append(s3)
            logger.log(level, sb.toString())
            CoreExtsKt.isRelease()
        }
    }
}
