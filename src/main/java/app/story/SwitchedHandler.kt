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
import androidx.media3.exoplayer.analytics.AnalyticsListener as Session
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
import io.sentry.ObjectWriter as W_2
import io.sentry.util.thread.IMainThreadChecker as a_2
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
import pigeonutil.PigeonErrors
import scan.ScanEngine
import scan.ScanSession
import subtitle.Parsed
import subtitle.Parser
import webview.ChannelError
import webviewpigeon.WebChromeClientHostApi
import webviewpigeon.WebViewHostApi

// The kind selects which of the merged behaviours this instance performs.
class SwitchedHandler(@JvmField val kind: Int) : ViewPager2.PageTransformer, JsonSerializer.Listener, MessageChannel.ChannelHandler,
    KeyParser.KeyParsingFunction<ProtoKeySerialization>, PrimitiveConstructor.PrimitiveConstructionFunction<HmacKey, ChunkedMac>, ListenerSet.Event<Any?> {

    /**
     * This constructor always sets kind 25 and ignores its arguments. The fixed-kind constructors
     * below work the same way.
     */
    constructor(i: Int, l: Long, timing: AnalyticsListener.EventTime) : this(25)

    // The callback that a webview reply's outcome goes to (kinds 6 to 9), if one was given.
    private var callback: ((Result<Unit>) -> Unit)? = null

    constructor(function: Function1<*, *>, kind: Int) : this(kind) {
        callback = function as? ((Result<Unit>) -> Unit)
    }

    constructor(timing: AnalyticsListener.EventTime, i: Int) : this(24)

    constructor(timing: AnalyticsListener.EventTime, i: Int, l: Long, l1: Long) : this(27)

    constructor(timing: AnalyticsListener.EventTime, info: LoadEventInfo, data: MediaLoadData) : this(23)

    constructor(timing: AnalyticsListener.EventTime, o: Any?, kind: Int) : this(kind)

    @Throws(GeneralSecurityException::class)
    override fun parseKey(io: ProtoKeySerialization, secretAccess: SecretKeyAccess?): Key {
        val access = InsecureSecretKeyAccess.get()
        // The type URL must match exactly; anything else fails with IllegalArgumentException, not
        // GeneralSecurityException, so callers catching only the latter will not see this case.
        if (!io.typeUrl.equals("type.googleapis.com/google.crypto.tink.AesGcmSivKey")) {
            throw IllegalArgumentException("Wrong type URL in call to AesGcmSivParameters.parseParameters")
        }
        try {
            val gg = com.google.crypto.tink.proto.AesGcmSivKey.parseFrom(io.value, ExtensionRegistryLite.getEmptyRegistry())
            // Keys with any version other than 0 are rejected before their size is checked.
            if (gg.getVersion() != 0) {
                throw GeneralSecurityException("Only version 0 keys are accepted")
            }
            val aBag: Int = gg.getKeyValue().size()
            // Only 16- and 32-byte keys pass; a 24-byte key is rejected here, e.g. with "Invalid
            // key size 24; ...".
            if (aBag != 16 && aBag != 32) {
                val message = String.format(
                    "Invalid key size %d; only 16-byte and 32-byte AES keys are supported",
                    aBag
                )
                throw InvalidAlgorithmParameterException(message)
            }
            // The key's output prefix type picks the variant, which goes into the parameters
            // together with the key size.
            val variant = when (io.outputPrefixType) {
                OutputPrefixType.TINK -> AesGcmSivParameters.Variant.TINK
                OutputPrefixType.CRUNCHY, OutputPrefixType.LEGACY -> AesGcmSivParameters.Variant.CRUNCHY
                OutputPrefixType.RAW -> AesGcmSivParameters.Variant.NO_PREFIX
                else -> throw GeneralSecurityException("Unable to parse OutputPrefixType: " + io.outputPrefixType.number)
            }
            val lm: AesGcmSivParameters = AesGcmSivParameters.builder().setKeySizeBytes(aBag).setVariant(variant).build()
            // The key bytes are copied with the access token taken at the start of this method.
            return AesGcmSivKey.builder()
                .setParameters(lm)
                .setKeyBytes(SecretBytes.copyFrom(gg.getKeyValue().toByteArray(), access))
                .setIdRequirement(io.idRequirementOrNull)
                .build()
        } catch (parseError: InvalidProtocolBufferException) {
            // Protobuf parse failures are rethrown as GeneralSecurityException, so callers handle
            // a single exception type.
            throw GeneralSecurityException("Parsing AesGcmSivKey failed")
        }
    }

    /**
     * The story pages turn like the faces of a cube: each page pivots on the edge that it shares
     * with its neighbour, up to 90 degrees when it has gone a whole page away.
     */
    override fun transformPage(page: View, position: Float) {
        val turn = position.coerceIn(-1f, 1f)
        page.cameraDistance = page.width * 20f
        page.pivotX = if (turn < 0f) page.width.toFloat() else 0f
        page.pivotY = page.height * 0.5f
        page.rotationY = 90f * turn
    }

    @Throws(GeneralSecurityException::class)
    override fun constructPrimitive(io: HmacKey): ChunkedMac {
        // Tink's chunked HMAC refuses to be made in FIPS mode without BoringCrypto ("Can not use
        // HMAC in FIPS-mode, as BoringCrypto module is not available.").
        return ChunkedHmacImpl(io)
    }

    @Throws(IOException::class)
    override fun readLibraryInfo(io: JsonReader): Any {
        // Unknown names are skipped. If a name appears more than once, its last value wins.
        io.beginObject()
        var mC: String? = null
        var mBag: String? = null
        var bs: String? = null

        while (io.hasNext()) {
            val name = io.nextName()
            when (name) {
                "libraryName" -> {
                    mBag = io.nextString()
                    if (mBag == null) {
                        throw NullPointerException("Null libraryName")
                    }
                }
                "arch" -> {
                    mC = io.nextString()
                    if (mC == null) {
                        throw NullPointerException("Null arch")
                    }
                }
                "buildId" -> {
                    bs = io.nextString()
                    if (bs == null) {
                        throw NullPointerException("Null buildId")
                    }
                }
                else -> io.skipValue()
            }
        }
        io.endObject()
        // All three fields are required. LibraryInfo takes them in the order arch, libraryName,
        // buildId.
        if (mC != null && mBag != null && bs != null) {
            return LibraryInfo(mC, mBag, bs)
        }

        // Missing names are listed in a fixed order, e.g. "Missing required properties: arch
        // buildId".
        val aQW: StringBuilder = StringBuilder()
        if (mC == null) {
            aQW.append(" arch")
        }

        if (mBag == null) {
            aQW.append(" libraryName")
        }

        if (bs == null) {
            aQW.append(" buildId")
        }

        throw IllegalStateException("Missing required properties:" + aQW)
    }

    // Replies from the pigeon channels; an error reply carries code, message and details.
    override fun onMessage(aARef: Any?) {
        // A reply list with more than one element is read as an error of code, message and
        // optional details. Lists of zero or one element count as success, and any non-list value
        // is a connection error on that kind's channel.
        when (this.kind) {
            6 -> {
                if (aARef is List<*>) {
                    if (aARef.size > 1) {
                        // Index 0 and index 1 must be strings, or the cast throws; details at
                        // index 2 may be null.
                        val code = aARef[0] as String
                        val message = aARef[1] as String
                        val details = aARef[2] as String?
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
                        PigeonErrors.connectionError("dev.flutter.pigeon.webview_flutter_android.HttpAuthHandler.pigeon_newInstance")
                    ))
                }
            }

            7 -> {
                if (aARef is List<*>) {
                    if (aARef.size > 1) {
                        val code = aARef[0] as String
                        val message = aARef[1] as String
                        val details = aARef[2] as String?
                        callback?.invoke(
                            Result.failure<Unit>(ChannelError(code, message, details))
                        )
                        WebChromeClientHostApi.Holder.index
                    } else {
                        callback?.invoke(
                            Result.success(Unit)
                        )
                        WebChromeClientHostApi.Holder.index
                    }
                } else {
                    callback?.invoke(Result.failure(
                        PigeonErrors.connectionError("dev.flutter.pigeon.webview_flutter_android.WebChromeClient.onHideCustomView")
                    ))
                    WebChromeClientHostApi.Holder.index
                }
            }

            8 -> {
                if (aARef is List<*>) {
                    if (aARef.size > 1) {
                        val code = aARef[0] as String
                        val message = aARef[1] as String
                        val details = aARef[2] as String?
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
                        PigeonErrors.connectionError("dev.flutter.pigeon.webview_flutter_android.WebResourceErrorCompat.pigeon_newInstance")
                    ))
                }
            }

            else -> {
                if (aARef is List<*>) {
                    if (aARef.size > 1) {
                        val code = aARef[0] as String
                        val message = aARef[1] as String
                        val details = aARef[2] as String?
                        callback?.invoke(
                            Result.failure<Unit>(ChannelError(code, message, details))
                        )
                        WebViewHostApi.Holder.index
                    } else {
                        callback?.invoke(
                            Result.success(Unit)
                        )
                        WebViewHostApi.Holder.index
                    }
                } else {
                    callback?.invoke(Result.failure(
                        PigeonErrors.connectionError("dev.flutter.pigeon.webview_flutter_android.WebView.onScrollChanged")
                    ))
                    WebViewHostApi.Holder.index
                }
            }
        }
    }

    /**
     * Any argument that is not a Session throws ClassCastException. Past that cast, every kind
     * returns without doing anything.
     */
    override fun invoke(`object`: Any?) {
        `object` as Session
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
        fun isCurrentThread(var0: a_2): Boolean {
            return var0.isMainThread(Thread.currentThread())
        }

        @JvmStatic
        fun parseBytes(var0: Parser, var1: ByteArray, var2: Int): Parsed {
            val var3 = ImmutableList.builder<Any>()
            // Parses bytes 0 until var2 with all options, collecting output into var3 until it is
            // built.
            var0.parse(var1, 0, var2, Parser.Options.ALL, ListConsumer(14, var3))
            return Parsed(var3.build())
        }

        @JvmStatic
        fun forwardPayload(var0: Emitter, var1: Payload, var2: Int) {
            var0.emit(var1, var2, 0)
        }

        @JvmStatic
        fun mapLinear(var0: Float, var1: Float, var2: Float, var3: Float): Float {
            // Example: (5 - 2) * 3 + 1 = 10.
            return (var0 - var1) * var2 + var3
        }

        @JvmStatic
        fun combineHash(var0: Int, var1: Int, var2: List<*>): Int {
            // This is Int arithmetic, so large hashes wrap on overflow.
            return (var2.hashCode() + var0) * var1
        }

        @JvmStatic
        fun prepareEngine(var0: ScanSession): ScanEngine {
            val var1: ScanEngine = var0.acquireEngine()
            // The engine is prepared before it is verified, and it is returned only after both
            // steps succeed.
            var1.prepare()
            var1.verify()
            return var1
        }

        @JvmStatic
        fun getFromEnd(var0: Int, var1: ArrayList<*>): Any? {
            // A var0 of 1 gives the last element. A var0 of 0, or one larger than the size, throws
            // IndexOutOfBoundsException.
            return var1[var1.size - var0]
        }

        @JvmStatic
        fun joinFragment(var0: String, var1: Fragment, var2: String): String {
            return StringBuilder(var0).append(var1).append(var2).toString()
        }

        @JvmStatic
        fun pathTo(var0: String, var1: String, var2: String): String {
            return StringBuilder(var0).append(var1).append(var2).toString()
        }

        @JvmStatic
        fun outputWebViewSip(var0: StringBuilder, var1: String, var2: Char): String {
            // var0 is changed in place; the returned string includes whatever var0 held before.
            var0.append(var1)
            var0.append(var2)
            return var0.toString()
        }

        @JvmStatic
        fun overtimeFormat(var0: StringBuilder, var1: String, var2: String, var3: String, var4: View): StringBuilder {
            var0.append(var1)
            var0.append(var2)
            // var0 is changed in place, but the returned builder is a new one, holding var3
            // followed by the view's string form.
            return StringBuilder(var3).append(var4)
        }

        @JvmStatic
        fun reportError(var0: Exception) {
            SDKInternalConfig.getInstance().getErrorMonitoringService().sendErrorMessage(var0)
        }

        @JvmStatic
        fun reportException(var0: Exception, var1: StringBuilder, var2: String) {
            // A null exception message is appended as the text "null".
            var1.append(var0.message)
            HVLog.e(var2, var1.toString())
        }

        @JvmStatic
        fun traceKycFlow(var0: StringBuilder, var1: String, var2: HyperLogger, var3: HyperLogger.Level) {
            var0.append(var1)
            var2.log(var3, var0.toString())
            isRelease()
        }

        @JvmStatic
        @Throws(IOException::class)
        fun saveToUserMap(var0: ConcurrentHashMap<String, Any>, var1: String, var2: W_2, var3: String, var4: ILogger) {
            // A missing key gives null, which is passed on unchanged.
            val var5: Any? = var0.get(var1)
            var2.name(var3)
            var2.value(var4, var5)
        }
    }
}
