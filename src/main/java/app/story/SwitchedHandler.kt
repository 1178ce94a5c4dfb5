/*
 * Acts as one of several unrelated callbacks, chosen by the kind given at construction. It parses
 * serialized AES-GCM-SIV keys, turns story pages like a cube, builds chunked HMAC primitives and
 * reads library info from JSON. It also sends pigeon webview replies to a stored callback and
 * takes ExoPlayer analytics events. Only onMessage and invoke look at kind; the other overrides
 * act the same for every instance. The companion holds stateless helpers for parsing, formatting,
 * logging and error reporting. Of these, only outputWebViewSip, overtimeFormat, reportException
 * and traceKycFlow change their StringBuilder argument.
 */
package app.story

import com.google.crypto.tink.InsecureSecretKeyAccess
import com.google.crypto.tink.Key
import com.google.crypto.tink.internal.PrimitiveConstructor
import com.google.crypto.tink.mac.ChunkedMac
import com.google.crypto.tink.mac.HmacKey
import com.google.crypto.tink.mac.internal.ChunkedHmacImpl
import com.google.crypto.tink.SecretKeyAccess
import com.google.crypto.tink.internal.KeyParser
import com.google.crypto.tink.internal.ProtoKeySerialization
import com.google.crypto.tink.proto.OutputPrefixType
import com.google.crypto.tink.util.SecretBytes
import com.google.crypto.tink.aead.AesGcmSivKey
import com.google.crypto.tink.aead.AesGcmSivParameters
import androidx.media3.exoplayer.analytics.AnalyticsListener
import android.util.JsonReader
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import callback.ListConsumer
import channel.MessageChannel
import co.belrabex.hvcamera.HVLog
import co.belrabex.hyperkyc.utils.extensions.isRelease
import co.belrabex.hyperlogger.HyperLogger
import co.belrabex.hypersnapsdk.helpers.SDKInternalConfig
import com.google.common.collect.ImmutableList
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import crashreport.LibraryInfo
import io.sentry.ILogger
import io.sentry.ObjectWriter
import io.sentry.util.thread.IMainThreadChecker
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import jsonparse.JsonSerializer
import androidx.media3.common.util.ListenerSet
import listener.Payload
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import output.Emitter
import pigeon.ChannelErrors
import scan.ScanEngine
import scan.ScanSession
import subtitle.Parsed
import subtitle.Parser
import webview.ChannelError

// The kind selects which of the merged behaviours this instance performs.
class SwitchedHandler(@JvmField val kind: Int) : ViewPager2.PageTransformer, JsonSerializer.Listener, MessageChannel.ChannelHandler,
    KeyParser.KeyParsingFunction<ProtoKeySerialization>, PrimitiveConstructor.PrimitiveConstructionFunction<HmacKey, ChunkedMac>, ListenerSet.Event<Any?> {

    /**
     * Each analytics constructor below drops its arguments and fixes the kind by its own
     * signature: this one gives 25, then 24, 27 and 23 in turn. The last one passes its kind
     * through unchanged.
     */
    constructor(i: Int, l: Long, timing: AnalyticsListener.EventTime) : this(25)

    // The callback that a webview reply's outcome goes to (kinds 6 to 9), if one was given.
    private var callback: ((Result<Unit>) -> Unit)? = null

    constructor(function: Function1<*, *>, kind: Int) : this(kind) {
        // The safe cast is checked only against the erased function type, so any one-argument
        // function is stored. A wrong parameter type shows up only when onMessage invokes it. A
        // non-function argument leaves callback null, and replies are then dropped silently.
        callback = function as? ((Result<Unit>) -> Unit)
    }

    constructor(timing: AnalyticsListener.EventTime, i: Int) : this(24)

    constructor(timing: AnalyticsListener.EventTime, i: Int, l: Long, l1: Long) : this(27)

    constructor(timing: AnalyticsListener.EventTime, info: LoadEventInfo, data: MediaLoadData) : this(23)

    constructor(timing: AnalyticsListener.EventTime, o: Any?, kind: Int) : this(kind)

    @Throws(GeneralSecurityException::class)
    override fun parseKey(serialization: ProtoKeySerialization, secretAccess: SecretKeyAccess?): Key {
        val access = InsecureSecretKeyAccess.get()
        // Only the AES-GCM-SIV type URL is accepted. Any other URL fails with
        // IllegalArgumentException, not GeneralSecurityException, so callers catching only the
        // checked exception will not see it.
        if (!serialization.typeUrl.equals("type.googleapis.com/google.crypto.tink.AesGcmSivKey")) {
            throw IllegalArgumentException("Wrong type URL in call to AesGcmSivParameters.parseParameters")
        }
        try {
            val protoKey = com.google.crypto.tink.proto.AesGcmSivKey.parseFrom(serialization.value, ExtensionRegistryLite.getEmptyRegistry())
            // Version 0 is the only key format this parser knows; any other version is rejected
            // before the key bytes are looked at.
            if (protoKey.getVersion() != 0) {
                throw GeneralSecurityException("Only version 0 keys are accepted")
            }
            val keySize: Int = protoKey.getKeyValue().size()
            // The AES key length must be exactly 16 or 32 bytes. A 24-byte key, for example, fails
            // here with "Invalid key size 24".
            if (keySize != 16 && keySize != 32) {
                val message = String.format(
                    "Invalid key size %d; only 16-byte and 32-byte AES keys are supported",
                    keySize
                )
                throw InvalidAlgorithmParameterException(message)
            }
            // This maps the output prefix type onto a parameters variant. CRUNCHY and LEGACY both
            // become CRUNCHY, and RAW means no prefix. Any other value throws, and the message
            // reports its numeric value.
            val variant = when (serialization.outputPrefixType) {
                OutputPrefixType.TINK -> AesGcmSivParameters.Variant.TINK
                OutputPrefixType.CRUNCHY, OutputPrefixType.LEGACY -> AesGcmSivParameters.Variant.CRUNCHY
                OutputPrefixType.RAW -> AesGcmSivParameters.Variant.NO_PREFIX
                else -> throw GeneralSecurityException("Unable to parse OutputPrefixType: " + serialization.outputPrefixType.number)
            }
            val parameters: AesGcmSivParameters = AesGcmSivParameters.builder().setKeySizeBytes(keySize).setVariant(variant).build()
            // The key bytes are copied with the access token from InsecureSecretKeyAccess.get(),
            // not the secretAccess argument. idRequirementOrNull gives the key ID for prefixed
            // variants and null for RAW.
            return AesGcmSivKey.builder()
                .setParameters(parameters)
                .setKeyBytes(SecretBytes.copyFrom(protoKey.getKeyValue().toByteArray(), access))
                .setIdRequirement(serialization.idRequirementOrNull)
                .build()
        } catch (parseError: InvalidProtocolBufferException) {
            // A malformed protobuf is reported as a GeneralSecurityException, so callers only have
            // to handle one checked type.
            throw GeneralSecurityException("Parsing AesGcmSivKey failed")
        }
    }

    /**
     * The story pages turn like the faces of a cube: each page pivots on the edge that it shares
     * with its neighbour, up to 90 degrees when it has gone a whole page away.
     */
    override fun transformPage(page: View, position: Float) {
        // Pages more than one position away are held at the full 90-degree turn. For example,
        // position 2.5 is treated as 1.
        val turn = position.coerceIn(-1f, 1f)
        // The camera distance grows with page width, which keeps the 3D perspective from looking
        // stretched. A 1080-pixel page gives 21600.
        page.cameraDistance = page.width * 20f
        // A page moving off to the left pivots on its right edge, and one on the right pivots on
        // its left edge. For example, position -0.5 pivots at x = width and gives rotationY = -45.
        page.pivotX = if (turn < 0f) page.width.toFloat() else 0f
        page.pivotY = page.height * 0.5f
        page.rotationY = 90f * turn
    }

    @Throws(GeneralSecurityException::class)
    override fun constructPrimitive(key: HmacKey): ChunkedMac {
        // Tink's chunked HMAC refuses to be made in FIPS mode without BoringCrypto ("Can not use
        // HMAC in FIPS-mode, as BoringCrypto module is not available.").
        return ChunkedHmacImpl(key)
    }

    @Throws(IOException::class)
    override fun readLibraryInfo(reader: JsonReader): Any {
        // The reader must be positioned at the start of an object. Each of the three fields may
        // appear in any order, and unknown names are skipped.
        reader.beginObject()
        var arch: String? = null
        var libraryName: String? = null
        var buildId: String? = null

        while (reader.hasNext()) {
            val name = reader.nextName()
            when (name) {
                "libraryName" -> {
                    libraryName = reader.nextString()
                    if (libraryName == null) {
                        throw NullPointerException("Null libraryName")
                    }
                }
                "arch" -> {
                    arch = reader.nextString()
                    if (arch == null) {
                        throw NullPointerException("Null arch")
                    }
                }
                "buildId" -> {
                    buildId = reader.nextString()
                    if (buildId == null) {
                        throw NullPointerException("Null buildId")
                    }
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        // LibraryInfo is built only when all three fields were seen. A repeated field simply keeps
        // its last value.
        if (arch != null && libraryName != null && buildId != null) {
            return LibraryInfo(arch, libraryName, buildId)
        }

        // Missing names are listed in the fixed order arch, libraryName, buildId. For example, an
        // object with only libraryName throws "Missing required properties: arch buildId".
        val missing: StringBuilder = StringBuilder()
        if (arch == null) {
            missing.append(" arch")
        }

        if (libraryName == null) {
            missing.append(" libraryName")
        }

        if (buildId == null) {
            missing.append(" buildId")
        }

        throw IllegalStateException("Missing required properties:" + missing)
    }

    // Replies from the pigeon channels; an error reply carries code, message and details.
    override fun onMessage(reply: Any?) {
        // All four branches handle a reply the same way and differ only in the channel name put
        // into the connection error.
        when (this.kind) {
            6 -> {
                // A non-list reply means the channel gave no answer, and it becomes a connection
                // error. A list with more than one element is read as an error, with code, message
                // and details at indices 0 to 2. Any shorter list counts as success.
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        // The code and message casts assume string entries, and details may be
                        // null.
                        val code = reply[0] as String
                        val message = reply[1] as String
                        val details = reply[2] as String?
                        callback?.invoke(
                            Result.failure<Unit>(ChannelError(code, message, details))
                        )
                    } else {
                        callback?.invoke(
                            Result.success(Unit)
                        )
                    }
                } else {
                    callback?.invoke(Result.failure(
                        ChannelErrors.createConnectionError("dev.flutter.pigeon.webview_flutter_android.HttpAuthHandler.pigeon_newInstance")
                    ))
                }
            }

            // This branch reports a failed connection on the WebChromeClient.onHideCustomView
            // channel.
            7 -> {
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        val code = reply[0] as String
                        val message = reply[1] as String
                        val details = reply[2] as String?
                        callback?.invoke(
                            Result.failure<Unit>(ChannelError(code, message, details))
                        )
                    } else {
                        callback?.invoke(
                            Result.success(Unit)
                        )
                    }
                } else {
                    callback?.invoke(Result.failure(
                        ChannelErrors.createConnectionError("dev.flutter.pigeon.webview_flutter_android.WebChromeClient.onHideCustomView")
                    ))
                }
            }

            // This branch reports a failed connection on the
            // WebResourceErrorCompat.pigeon_newInstance channel.
            8 -> {
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        val code = reply[0] as String
                        val message = reply[1] as String
                        val details = reply[2] as String?
                        callback?.invoke(
                            Result.failure<Unit>(ChannelError(code, message, details))
                        )
                    } else {
                        callback?.invoke(
                            Result.success(Unit)
                        )
                    }
                } else {
                    callback?.invoke(Result.failure(
                        ChannelErrors.createConnectionError("dev.flutter.pigeon.webview_flutter_android.WebResourceErrorCompat.pigeon_newInstance")
                    ))
                }
            }

            else -> {
                // Any kind other than 6, 7 or 8 falls here, including kinds that were never meant
                // for replies. Its connection error names WebView.onScrollChanged.
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        val code = reply[0] as String
                        val message = reply[1] as String
                        val details = reply[2] as String?
                        callback?.invoke(
                            Result.failure<Unit>(ChannelError(code, message, details))
                        )
                    } else {
                        callback?.invoke(
                            Result.success(Unit)
                        )
                    }
                } else {
                    callback?.invoke(Result.failure(
                        ChannelErrors.createConnectionError("dev.flutter.pigeon.webview_flutter_android.WebView.onScrollChanged")
                    ))
                }
            }
        }
    }

    /**
     * Any argument that is not an AnalyticsListener throws ClassCastException. Past that cast, every kind
     * returns without doing anything.
     */
    override fun invoke(`object`: Any?) {
        `object` as AnalyticsListener
        when (this.kind) {
            23 -> {
                return
            }

            24 -> {
                return
            }

            25 -> {
                return
            }

            26 -> {
                return
            }

            27 -> {
                return
            }

            else -> {
                return
            }
        }
    }

    companion object {

        @JvmStatic
        fun isCurrentThread(checker: IMainThreadChecker): Boolean {
            // The checker decides what counts as the main thread; this only supplies the calling
            // thread.
            return checker.isMainThread(Thread.currentThread())
        }

        @JvmStatic
        fun parseBytes(parser: Parser, bytes: ByteArray, length: Int): Parsed {
            // Whatever the parser emits through the consumer is gathered in order and frozen into
            // an immutable list once parsing returns.
            val builder = ImmutableList.builder<Any>()
            // Parses bytes 0 until length with all options, collecting output into builder until it is
            // built.
            parser.parse(bytes, 0, length, Parser.Options.ALL, ListConsumer(14, builder))
            return Parsed(builder.build())
        }

        @JvmStatic
        fun forwardPayload(emitter: Emitter, payload: Payload, flags: Int) {
            // The third argument to emit is always 0 here; only payload and flags come from the
            // caller.
            emitter.emit(payload, flags, 0)
        }

        @JvmStatic
        fun mapLinear(value: Float, offset: Float, scale: Float, base: Float): Float {
            // This is a linear remap. For example, value 5, offset 1, scale 2 and base 3 give (5 -
            // 1) * 2 + 3 = 11.
            return (value - offset) * scale + base
        }

        @JvmStatic
        fun combineHash(seed: Int, multiplier: Int, list: List<*>): Int {
            // The list's content hash is shifted by seed and then scaled, and Int overflow wraps
            // silently. For example, a hash of 10, seed 3 and multiplier 31 give 403.
            return (list.hashCode() + seed) * multiplier
        }

        @JvmStatic
        fun prepareEngine(session: ScanSession): ScanEngine {
            // The engine comes from the session, and prepare then verify run in that order before
            // it is handed back. An exception from either call escapes, so no engine is returned.
            val engine: ScanEngine = session.acquireEngine()
            engine.prepare()
            engine.verify()
            return engine
        }

        @JvmStatic
        fun getFromEnd(count: Int, list: ArrayList<*>): Any? {
            // A count of 1 gives the last element. A count of 0, or one larger than the size, throws
            // IndexOutOfBoundsException.
            return list[list.size - count]
        }

        @JvmStatic
        fun joinFragment(prefix: String, fragment: Fragment, suffix: String): String {
            // The fragment is added through its string form, so the result depends on that
            // fragment's toString.
            return StringBuilder(prefix).append(fragment).append(suffix).toString()
        }

        @JvmStatic
        fun pathTo(prefix: String, name: String, suffix: String): String {
            return StringBuilder(prefix).append(name).append(suffix).toString()
        }

        @JvmStatic
        fun outputWebViewSip(builder: StringBuilder, text: String, separator: Char): String {
            // builder is changed in place; the returned string includes whatever builder held before.
            builder.append(text)
            builder.append(separator)
            return builder.toString()
        }

        @JvmStatic
        fun overtimeFormat(builder: StringBuilder, first: String, second: String, prefix: String, view: View): StringBuilder {
            builder.append(first)
            builder.append(second)
            // builder is changed in place, but the returned builder is a new one, holding prefix
            // followed by the view's string form.
            return StringBuilder(prefix).append(view)
        }

        @JvmStatic
        fun reportError(error: Exception) {
            // Errors go to whatever monitoring service the SDK's singleton config currently holds.
            // The config instance must exist when this is called.
            SDKInternalConfig.getInstance().getErrorMonitoringService().sendErrorMessage(error)
        }

        @JvmStatic
        fun reportException(exception: Exception, message: StringBuilder, tag: String) {
            // An exception with a null message adds the text "null" to the log line. The builder
            // keeps the appended text after the call.
            message.append(exception.message)
            HVLog.e(tag, message.toString())
        }

        @JvmStatic
        fun traceKycFlow(builder: StringBuilder, text: String, logger: HyperLogger, level: HyperLogger.Level) {
            // The builder is changed in place, so each later call on the same builder logs all the
            // earlier text again.
            builder.append(text)
            logger.log(level, builder.toString())
            isRelease()
        }

        @JvmStatic
        @Throws(IOException::class)
        fun saveToUserMap(map: ConcurrentHashMap<String, Any>, key: String, writer: ObjectWriter, name: String, logger: ILogger) {
            // A missing key gives null, and the name is still written with a null value. That
            // keeps the writer's name and value pairs balanced.
            val value: Any? = map.get(key)
            writer.name(name)
            writer.value(logger, value)
        }
    }
}
