/*
 * Groups many unrelated single-method callbacks in one class. The constructor's kind chooses the
 * behaviour for the two interfaces that branch on it, and the other overrides act the same for
 * every kind. reply() turns a Flutter message-channel reply for kinds 7 to 10 into a Result sent
 * to the optional callback. parseKey() turns a Tink proto key serialization into a typed AES-SIV
 * key (kind 27), an AES-CTR-HMAC AEAD key (kind 20) or an HMAC key (any other kind). The remaining
 * overrides and the static helpers release codecs, load extractors, parse Crashlytics payloads,
 * pad views and log errors.
 */
package app.config

import android.content.Context
import com.google.crypto.tink.InsecureSecretKeyAccess
import com.google.crypto.tink.Key
import com.google.crypto.tink.SecretKeyAccess
import com.google.crypto.tink.aead.AesCtrHmacAeadKey
import com.google.crypto.tink.aead.AesCtrHmacAeadParameters
import com.google.crypto.tink.daead.AesSivKey
import com.google.crypto.tink.daead.AesSivParameters
import com.google.crypto.tink.internal.KeyParser
import com.google.crypto.tink.internal.ProtoKeySerialization
import com.google.crypto.tink.mac.HmacKey
import com.google.crypto.tink.mac.HmacParameters
import com.google.crypto.tink.proto.HashType
import com.google.crypto.tink.proto.OutputPrefixType
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite
import com.google.crypto.tink.util.SecretBytes
import android.util.Base64
import android.util.JsonReader
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import binding.Binding
import io.flutter.plugin.common.BasicMessageChannel
import co.belrabex.hyperkyc.utils.extensions.isRelease
import co.belrabex.hyperlogger.HyperLogger
import co.belrabex.hypersnapsdk.data.models.FeatureConfig
import co.belrabex.hypersnapsdk.helpers.SDKInternalConfig
import co.belrabex.hypersnapsdk.service.errortracking.ErrorMonitoringService
import co.belrabex.hypersnapsdk.utils.Utils
import codec.CodecRegistry
import webview.ChannelError
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.extractor.Extractor
import com.google.firebase.crashlytics.internal.model.AutoValue_CrashlyticsReport_FilesPayload_File
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import io.flutter.plugins.camerax.GeneratedCameraXLibrary
import io.sentry.IScope
import io.sentry.ScopeCallback
import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform
import kotlin.jvm.internal.Intrinsics
import org.json.JSONException
import app.bridge3.PigeonHandler
import reporting.ErrorReporter
import util.LogUtil
import util.ValueConsumer

/**
 * kind is fixed at construction, and only reply() and parseKey() read it, so an instance made for
 * one purpose still carries the fixed behaviour of every other interface.
 */
class ConfigHelper(
    val kind: Int
) : ErrorReporter, ValueConsumer, OnApplyWindowInsetsListener, DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier,
    CrashlyticsReportJsonTransform.ObjectParser<Any?>, BasicMessageChannel.Reply<Any?>, com.it_nomads.fluttersecurestorage.ciphers.KeyCipherFunction,
    KeyParser.KeyParsingFunction<ProtoKeySerialization>, GeneratedCameraXLibrary.SystemServicesFlutterApi.Reply, GeneratedCameraXLibrary.LiveDataFlutterApi.Reply, ScopeCallback {

    // The callback that a webview reply's outcome goes to (kinds 7 to 10), if one was given.
    private var callback: ((Result<Unit>) -> Unit)? = null

    /**
     * extra is the callback of kinds 7 to 10.
     */
    constructor(kind: Int, extra: Any?) : this(kind) {
        // If extra has any other type, the safe cast yields null and leaves callback unset, so
        // reply() then reports nothing.
        callback = extra as? ((Result<Unit>) -> Unit)
    }

    override fun a() {}

    /**
     * Releases the codec of the registry entry; an argument of any other type makes the cast
     * throw.
     */
    override fun accept(o: Any?) {
        (o as CodecRegistry.Entry).codec.release()
    }

    /**
     * Returns the simple class name of the extractor's underlying implementation; an instance of a
     * class named FlacExtractor gives "FlacExtractor".
     */
    override fun apply(o: Any?): Any? {
        return (o as Extractor).underlyingImplementation.javaClass.simpleName
    }

    /** Loads the FLAC extractor constructor when the native FLAC library is present. */
    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    /**
     * isAvailable is invoked statically with a null receiver and compared with true, so false or a
     * non-Boolean result returns null. The constructor taking one int is looked up on the class
     * narrowed to Extractor, and reflection failures propagate as the declared exceptions.
     */
    override fun getConstructor(): Constructor<*>? {
        return if (true == Class.forName("androidx.media3.decoder.flac.FlacLibrary")
                .getMethod("isAvailable").invoke(null)
        ) Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(Extractor::class.java)
            .getConstructor(Int::class.javaPrimitiveType) else null
    }

    /**
     * Clears the scope; the breadcrumbs are cleared before the scope observers receive the now
     * empty collection.
     */
    override fun run(data: IScope) {
        data.clear()
    }

    /**
     * Sets the left, right and bottom padding from the system-bar insets and the top padding to 0,
     * replacing any earlier padding. Bars of 0, 0 and 48 give padding (0, 0, 0, 48). Returning
     * CONSUMED means no insets remain for the view's children.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars: Insets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
        return WindowInsetsCompat.CONSUMED
    }

    /**
     * Reads one JSON object describing a Crashlytics file. Unknown keys are skipped, a repeated
     * key overwrites its earlier value, and both filename and contents must appear. Example:
     * {"filename":"a","contents":"AAE="} gives a file named a holding the two bytes 0 and 1.
     */
    @Throws(IOException::class)
    override fun parse(reader: JsonReader): Any {
        var filename: String? = null
        var contents: ByteArray? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "filename" -> {
                    filename = reader.nextString()
                    if (filename == null) {
                        throw NullPointerException("Null filename")
                    }
                }

                "contents" -> {
                    // Contents are decoded as Base64 with NO_WRAP. Malformed input makes decode
                    // throw IllegalArgumentException, which is not caught here.
                    contents = Base64.decode(reader.nextString(), Base64.NO_WRAP)
                    if (contents == null) {
                        throw NullPointerException("Null contents")
                    }
                }

                else -> reader.skipValue()
            }
        }
        // endObject runs before the required-field check, so the reader has moved past the object
        // even when an exception follows.
        reader.endObject()

        if (filename != null && contents != null) {
            return AutoValue_CrashlyticsReport_FilesPayload_File(filename, contents)
        }

        // Each missing field is appended with a leading space, so if both are missing the message
        // is "Missing required properties: filename contents".
        val missingFields = StringBuilder()
        if (filename == null) {
            missingFields.append(" filename")
        }

        if (contents == null) {
            missingFields.append(" contents")
        }

        throw IllegalStateException("Missing required properties:$missingFields")
    }

    /**
     * Each handled kind applies the same rule and differs only in the channel named on failure. A
     * reply that is not a list means the channel could not be reached and gives a connection
     * error. A list of more than one element is read as error code, message and details. Any other
     * list, including an empty one, is success. Kinds outside 7 to 10 do nothing, and nothing is
     * reported when callback is null.
     */
    override fun reply(reply: Any?) {
        when (kind) {
            9 -> {
                if (reply !is List<*>) {
                    callback?.invoke(Result.failure(
                        PigeonHandler.connectionError("dev.flutter.pigeon.webview_flutter_android.WebResourceRequest.pigeon_newInstance")
                    ))
                } else if (reply.size > 1) {
                    // Example: the reply ["bad", "oops", null] fails with ChannelError("bad",
                    // "oops", null).
                    val errorCode = reply[0] as String
                    val errorMessage = reply[1] as String
                    val errorDetails = reply[2] as String?
                    callback?.invoke(
                        Result.failure(ChannelError(errorCode, errorMessage, errorDetails))
                    )
                } else {
                    callback?.invoke(Result.success(Unit))
                }
            }

            // Same rule as kind 9; a connection failure names the WebViewClient channel.
            10 -> {
                if (reply !is List<*>) {
                    callback?.invoke(Result.failure(
                        PigeonHandler.connectionError("dev.flutter.pigeon.webview_flutter_android.WebViewClient.pigeon_newInstance")
                    ))
                } else if (reply.size > 1) {
                    val errorCode = reply[0] as String
                    val errorMessage = reply[1] as String
                    val errorDetails = reply[2] as String?
                    callback?.invoke(
                        Result.failure(ChannelError(errorCode, errorMessage, errorDetails))
                    )
                } else {
                    callback?.invoke(Result.success(Unit))
                }
            }

            // Same rule as kind 9; a connection failure names the FileChooserParams channel.
            7 -> {
                if (reply !is List<*>) {
                    callback?.invoke(Result.failure(
                        PigeonHandler.connectionError("dev.flutter.pigeon.webview_flutter_android.FileChooserParams.pigeon_newInstance")
                    ))
                } else if (reply.size > 1) {
                    val errorCode = reply[0] as String
                    val errorMessage = reply[1] as String
                    val errorDetails = reply[2] as String?
                    callback?.invoke(
                        Result.failure(ChannelError(errorCode, errorMessage, errorDetails))
                    )
                } else {
                    callback?.invoke(Result.success(Unit))
                }
            }

            // Same rule as kind 9; a connection failure names the View channel.
            8 -> {
                if (reply !is List<*>) {
                    callback?.invoke(Result.failure(
                        PigeonHandler.connectionError("dev.flutter.pigeon.webview_flutter_android.View.pigeon_newInstance")
                    ))
                } else if (reply.size > 1) {
                    val errorCode = reply[0] as String
                    val errorMessage = reply[1] as String
                    val errorDetails = reply[2] as String?
                    callback?.invoke(
                        Result.failure(ChannelError(errorCode, errorMessage, errorDetails))
                    )
                } else {
                    callback?.invoke(Result.success(Unit))
                }
            }
        }
    }

    /**
     * Key bytes in every branch are copied under the InsecureSecretKeyAccess token obtained here.
     * Each branch checks the type URL first, so a serialization of another key type fails with
     * IllegalArgumentException before any bytes are parsed.
     */
    @Throws(GeneralSecurityException::class)
    override fun parseKey(key: ProtoKeySerialization, secretAccess: SecretKeyAccess?): Key {
        val access = InsecureSecretKeyAccess.get()
        try {
            when (kind) {
                27 -> {
                    if (!key.typeUrl.equals("type.googleapis.com/google.crypto.tink.AesSivKey")) {
                        throw IllegalArgumentException("Wrong type URL in call to AesSivParameters.parseParameters")
                    }

                    val keyProto = com.google.crypto.tink.proto.AesSivKey.parseFrom(key.value,
                        ExtensionRegistryLite.getEmptyRegistry()
                    )

                    // Only version 0 is accepted, and any other version is rejected before the key
                    // size is examined.
                    if (keyProto.version != 0) {
                        throw GeneralSecurityException("Only version 0 keys are accepted")
                    }

                    val keySize = keyProto.keyValue.size()
                    // An AES-SIV key must be 32, 48 or 64 bytes; a 40-byte key throws with the
                    // message "Invalid key size 40; ...".
                    if (keySize != 32 && keySize != 48 && keySize != 64) {
                        throw InvalidAlgorithmParameterException(
                            String.format(
                                "Invalid key size %d; only 32-byte, 48-byte and 64-byte AES-SIV keys are supported",
                                keySize
                            )
                        )
                    }

                    val protoOutputPrefixType = key.outputPrefixType
                    // Tink's own table of variants is private: the same mapping, on the public
                    // Variant. Unknown prefix types are rejected with their number.
                    val variant = when (protoOutputPrefixType) {
                        OutputPrefixType.TINK -> AesSivParameters.Variant.TINK
                        // CRUNCHY and LEGACY prefixes both map to the CRUNCHY variant here.
                        OutputPrefixType.CRUNCHY, OutputPrefixType.LEGACY -> AesSivParameters.Variant.CRUNCHY
                        OutputPrefixType.RAW -> AesSivParameters.Variant.NO_PREFIX
                        else -> throw GeneralSecurityException(
                            "Unable to parse OutputPrefixType: "
                                    + protoOutputPrefixType.number
                        )
                    }

                    // The parameters carry the checked key size and variant. The built key takes
                    // its ID requirement from the serialization, or null if it has none.
                    val parameters = AesSivParameters.builder().setKeySizeBytes(keySize).setVariant(variant).build()
                    // Key bytes are copied into SecretBytes under the access token rather than
                    // referenced from the parsed proto.
                    return AesSivKey.builder()
                        .setParameters(parameters)
                        .setKeyBytes(SecretBytes.copyFrom(keyProto.keyValue.toByteArray(), access))
                        .setIdRequirement(key.idRequirementOrNull)
                        .build()
                }

                20 -> {
                    if (!key.typeUrl.equals("type.googleapis.com/google.crypto.tink.AesCtrHmacAeadKey")) {
                        throw IllegalArgumentException("Wrong type URL in call to AesCtrHmacAeadProtoSerialization.parseKey")
                    }

                    // Proto parse errors in this branch are caught locally and reported as
                    // "Parsing AesCtrHmacAeadKey failed" rather than reaching the outer catch.
                    try {
                        val keyProto = com.google.crypto.tink.proto.AesCtrHmacAeadKey.parseFrom(key.value,
                            ExtensionRegistryLite.getEmptyRegistry()
                        )

                        if (keyProto.version != 0) {
                            throw GeneralSecurityException("Only version 0 keys are accepted")
                        }

                        val parametersBuilder = AesCtrHmacAeadParameters.builder()

                        val aesKeySize = keyProto.aesCtrKey.keyValue.size()
                        // The AES part must be exactly 16, 24 or 32 bytes. The HMAC part on the
                        // following lines only needs at least 16 bytes, so a 64-byte HMAC key
                        // passes.
                        if (aesKeySize != 16 && aesKeySize != 24 && aesKeySize != 32) {
                            throw InvalidAlgorithmParameterException(
                                String.format(
                                    "Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported",
                                    aesKeySize
                                )
                            )
                        }

                        parametersBuilder.setAesKeySizeBytes(aesKeySize)

                        val hmacKeySize = keyProto.hmacKey.keyValue.size()
                        if (hmacKeySize < 16) {
                            throw InvalidAlgorithmParameterException(
                                String.format(
                                    "Invalid key size in bytes %d; HMAC key must be at least 16 bytes",
                                    hmacKeySize
                                )
                            )
                        }
                        parametersBuilder.setHmacKeySizeBytes(hmacKeySize)

                        val tagSize = keyProto.hmacKey.params.tagSize
                        // A tag shorter than 10 bytes is rejected: 9 throws and 10 passes. No
                        // upper bound is checked here.
                        if (tagSize < 10) {
                            throw GeneralSecurityException(
                                String.format(
                                    "Invalid tag size in bytes %d; must be at least 10 bytes",
                                    tagSize
                                )
                            )
                        }
                        parametersBuilder.setTagSizeBytes(tagSize)
                        // The public builder also needs the IV size, which the key's AES-CTR
                        // parameters hold.
                        parametersBuilder.setIvSizeBytes(keyProto.aesCtrKey.params.ivSize)
                        // Each proto hash type maps to the parameters hash type of the same name;
                        // any other value throws with its number.
                        parametersBuilder.setHashType(
                            when (keyProto.hmacKey.params.hash) {
                                HashType.SHA1 -> AesCtrHmacAeadParameters.HashType.SHA1
                                HashType.SHA224 -> AesCtrHmacAeadParameters.HashType.SHA224
                                HashType.SHA256 -> AesCtrHmacAeadParameters.HashType.SHA256
                                HashType.SHA384 -> AesCtrHmacAeadParameters.HashType.SHA384
                                HashType.SHA512 -> AesCtrHmacAeadParameters.HashType.SHA512
                                else -> throw GeneralSecurityException("Unable to parse HashType: " + keyProto.hmacKey.params.hash.number)
                            }
                        )
                        parametersBuilder.setVariant(
                            when (key.outputPrefixType) {
                                OutputPrefixType.TINK -> AesCtrHmacAeadParameters.Variant.TINK
                                // CRUNCHY and LEGACY again share the CRUNCHY variant in this
                                // branch.
                                OutputPrefixType.CRUNCHY, OutputPrefixType.LEGACY -> AesCtrHmacAeadParameters.Variant.CRUNCHY
                                OutputPrefixType.RAW -> AesCtrHmacAeadParameters.Variant.NO_PREFIX
                                else -> throw GeneralSecurityException("Unable to parse OutputPrefixType: " + key.outputPrefixType.number)
                            }
                        )
                        // Any exception from build() propagates, since the local catch only
                        // handles proto parse errors.
                        val parameters = parametersBuilder.build()

                        // The AES and HMAC key bytes are copied into two separate SecretBytes and
                        // paired with the built parameters.
                        return AesCtrHmacAeadKey.builder()
                            .setParameters(parameters)
                            .setAesKeyBytes(SecretBytes.copyFrom(keyProto.aesCtrKey.keyValue.toByteArray(), access))
                            .setHmacKeyBytes(SecretBytes.copyFrom(keyProto.hmacKey.keyValue.toByteArray(), access))
                            .setIdRequirement(key.idRequirementOrNull)
                            .build()
                    } catch (e: com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException) {
                        throw GeneralSecurityException("Parsing AesCtrHmacAeadKey failed")
                    }
                }

                else -> {
                    if (!key.typeUrl.equals("type.googleapis.com/google.crypto.tink.HmacKey")) {
                        throw IllegalArgumentException("Wrong type URL in call to HmacProtoSerialization.parseKey")
                    }

                    try {
                        val keyProto = com.google.crypto.tink.proto.HmacKey.parseFrom(key.value,
                            ExtensionRegistryLite.getEmptyRegistry()
                        )
                        if (keyProto.version != 0) {
                            throw GeneralSecurityException("Only version 0 keys are accepted")
                        }

                        // Key and tag sizes are taken from the proto without local range checks.
                        // If building raises an IllegalArgumentException, the catch below turns it
                        // into "Parsing HmacKey failed".
                        val parameters = HmacParameters.builder()
                            .setKeySizeBytes(keyProto.keyValue.size())
                            .setTagSizeBytes(keyProto.params.tagSize)
                            .setHashType(
                                when (keyProto.params.hash) {
                                    HashType.SHA1 -> HmacParameters.HashType.SHA1
                                    HashType.SHA224 -> HmacParameters.HashType.SHA224
                                    HashType.SHA256 -> HmacParameters.HashType.SHA256
                                    HashType.SHA384 -> HmacParameters.HashType.SHA384
                                    HashType.SHA512 -> HmacParameters.HashType.SHA512
                                    else -> throw GeneralSecurityException("Unable to parse HashType: " + keyProto.params.hash.number)
                                }
                            )
                            .setVariant(
                                when (key.outputPrefixType) {
                                    OutputPrefixType.TINK -> HmacParameters.Variant.TINK
                                    OutputPrefixType.CRUNCHY -> HmacParameters.Variant.CRUNCHY
                                    // Unlike the other two branches, the HMAC branch keeps LEGACY
                                    // as its own variant instead of merging it into CRUNCHY.
                                    OutputPrefixType.LEGACY -> HmacParameters.Variant.LEGACY
                                    OutputPrefixType.RAW -> HmacParameters.Variant.NO_PREFIX
                                    else -> throw GeneralSecurityException("Unable to parse OutputPrefixType: " + key.outputPrefixType.number)
                                }
                            )
                            .build()

                        return HmacKey.builder()
                            .setParameters(parameters)
                            .setKeyBytes(SecretBytes.copyFrom(keyProto.keyValue.toByteArray(), access))
                            .setIdRequirement(key.idRequirementOrNull)
                            .build()
                    } catch (e: com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException) {
                        throw GeneralSecurityException("Parsing HmacKey failed")
                    } catch (e: IllegalArgumentException) {
                        throw GeneralSecurityException("Parsing HmacKey failed")
                    }
                }
            }
        } catch (e: com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException) {
            // Catches proto parse errors that escape the branches; only the AES-SIV branch has no
            // local catch of its own.
            throw GeneralSecurityException("Parsing AesSivKey failed")
        }
    }

    /**
     * Creates a new RSA key cipher for the given context on each call; any exception from its
     * constructor propagates.
     */
    @Throws(Exception::class)
    override fun apply(context: Context): com.it_nomads.fluttersecurestorage.ciphers.KeyCipher {
        return com.it_nomads.fluttersecurestorage.ciphers.RSACipher18Implementation(context)
    }

    companion object {
        @JvmStatic
        fun hashMix(i: Int, i2: Int, s2: String): Int {
            return (s2.hashCode() + i) * i2
        }

        @JvmStatic
        fun getViewModelStore2(
            fragment: Fragment,
            s2: String
        ): ViewModelStore {
            // requireActivity throws IllegalStateException when the fragment is not attached. The
            // store is then checked for null, with s2 as the expression text in the error.
            val viewModelStore = fragment.requireActivity().viewModelStore
            Intrinsics.checkNotNullExpressionValue(viewModelStore, s2)
            return viewModelStore
        }

        @JvmStatic
        fun overrideBuilder(
            s2: String?,
            z: Boolean
        ): FeatureConfig.Override.OverrideBuilder {
            // Returns a builder with only the brand and enable flag set; the caller adds any other
            // fields and builds it.
            return FeatureConfig.Override.builder().brand(s2).enable(z)
        }

        @JvmStatic
        fun logErrorAndGetConfig(
            json: JSONException,
            s2: String?
        ): SDKInternalConfig {
            // Logs the JSON error under tag s2 and then returns the config singleton anyway, so
            // the caller gets no sign of the parse failure.
            Log.e(s2, Utils.getErrorMessage(json))
            return SDKInternalConfig.getInstance()
        }

        @JvmStatic
        fun logErrorAndGetMonitor(
            json: JSONException,
            s2: String?
        ): ErrorMonitoringService {
            // Same logging as the helper above, but returns the singleton's error monitoring
            // service.
            Log.e(s2, Utils.getErrorMessage(json))
            return SDKInternalConfig.getInstance().errorMonitoringService
        }

        @JvmStatic
        fun concatStrings(s2: String, replace: String): String {
            // Appends replace to s2, so ("ab", "cd") gives "abcd".
            return StringBuilder(s2).append(replace).toString()
        }

        @JvmStatic
        fun singletonMap(key: Class<*>, value: Binding): HashMap<Class<*>, Binding> {
            // Returns a new mutable HashMap holding the one entry, so callers may add more entries
            // to it.
            val singletonMap = HashMap<Class<*>, Binding>()
            singletonMap[key] = value
            return singletonMap
        }

        @JvmStatic
        fun logMessage(s2: String, s3: String, s4: String) {
            // s4 is the first argument to LogUtil.log, and the message is s2 followed by s3.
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
            // Appends s2 and s3 to the caller's builder, changing it in place, then logs the
            // builder's whole content, including anything it already held, at the given level.
            sb.append(s2)
            sb.append(s3)
            logger.log(level, sb.toString())
            isRelease()
        }
    }
}
