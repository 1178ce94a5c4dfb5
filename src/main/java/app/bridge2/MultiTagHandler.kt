/*
 * Bundles many unrelated callback roles into one class, where the integer tag fixed at
 * construction decides what apply, create, onMessage and invoke do. apply rebuilds media3 subtitle
 * cues from a Bundle, maps a player's current tracks to their track groups by using a second
 * instance with tag 3 as the mapping function, or wraps a FlagSet in Player.Events. onMessage
 * turns webview channel replies into a Result and passes it to the callback stored by the
 * two-argument constructor. The remaining overrides stand alone and ignore tag: they parse a
 * Crashlytics rollout-assignment JSON object, parse a ChaCha20Poly1305 Tink key, supply a camera
 * preview surface, load an extractor constructor and build an RSA cipher.
 */
package app.bridge2


import com.google.crypto.tink.InsecureSecretKeyAccess
import com.google.crypto.tink.Key
import com.google.crypto.tink.SecretKeyAccess
import com.google.crypto.tink.aead.ChaCha20Poly1305Key
import com.google.crypto.tink.aead.ChaCha20Poly1305Parameters
import com.google.crypto.tink.internal.KeyParser
import com.google.crypto.tink.internal.ProtoKeySerialization
import com.google.crypto.tink.proto.OutputPrefixType
import com.google.crypto.tink.util.SecretBytes
import androidx.media3.exoplayer.analytics.AnalyticsListener

import androidx.camera.core.Preview
import androidx.camera.core.SurfaceRequest

import channel.MessageChannel

import com.google.common.collect.ImmutableList
import com.google.common.collect.Lists

import androidx.media3.common.FlagSet
import androidx.media3.common.util.ListenerSet


import java.util.concurrent.Executors

import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.extractor.Extractor

import com.google.common.base.Function

import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform


import webview.CallbackResult
import pigeon.ChannelErrors

import androidx.media3.common.Player

import com.google.firebase.crashlytics.internal.model.AutoValue_CrashlyticsReport_Session_Event_RolloutAssignment_RolloutVariant


import text.TextJoiner

import app.camera.zoom.CompletionConsumer

import com.google.android.gms.tasks.OnFailureListener

import androidx.media3.common.text.Cue
import androidx.media3.common.text.HorizontalTextInVerticalContextSpan
import androidx.media3.common.text.RubySpan
import androidx.media3.common.text.CustomSpanBundler
import androidx.media3.common.text.TextEmphasisSpan


import androidx.media3.common.Tracks

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.view.Surface

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import co.belrabex.hypersnapsdk.helpers.SDKInternalConfig

import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.components.ComponentRegistrarProcessor
import com.google.firebase.perf.FirebasePerfRegistrar
import com.google.firebase.sessions.FirebaseSessionsRegistrar

import io.sentry.Sentry
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.SentryOptions

import java.io.IOException
import java.io.Serializable
import java.lang.reflect.Constructor
import java.security.GeneralSecurityException

import org.json.JSONException

class MultiTagHandler : ComponentRegistrarProcessor, ComponentFactory<Any?>, Function<Any?, Any?>, Preview.SurfaceProvider,
    DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier, CrashlyticsReportJsonTransform.ObjectParser<Any?>, MessageChannel.ChannelHandler,
    com.it_nomads.fluttersecurestorage.ciphers.KeyCipherFunction, KeyParser.KeyParsingFunction<ProtoKeySerialization>, Sentry.OptionsConfiguration<SentryOptions>,
    OnFailureListener, ListenerSet.Event<Any?> {

    // Selects which of the implemented roles this instance serves.
    @JvmField
    val tag: Int

    constructor(tag: Int) { this.tag = tag }

    constructor(tag: Int, time: Long, builder: AnalyticsListener.EventTime?) { this.tag = 25 }

    // The callback that a webview reply's outcome goes to (tags 7 and 8), if one was given.
    private var callback: ((Result<Unit>) -> Unit)? = null

    /**
     * value becomes the callback only if it is a one-argument function at runtime; the
     * Result<Unit> parameter type is not checked because of erasure. Anything else, including
     * null, leaves callback null, and onMessage then drops the reply without error.
     */
    constructor(tag: Int, value: Any?) { this.tag = tag; callback = value as? ((Result<Unit>) -> Unit) }

    constructor(builder: AnalyticsListener.EventTime?, tag: Int) { this.tag = 24 }

    constructor(builder: AnalyticsListener.EventTime?, serializable: Serializable?, tag: Int) { this.tag = tag }

    /**
     * These static helpers do not read tag or callback and are exposed with JvmStatic so Java
     * callers can reach them without the companion.
     */
    companion object {
        /**
         * Puts the decimal form of i after str, e.g. (7, "id") gives "id7"; a negative i keeps its
         * minus sign, so (-3, "x") gives "x-3".
         */
        @JvmStatic
        fun appendIntToString(i: Int, str: String): String = str + i

        @JvmStatic
        fun appendCharAndGetMessage(sb: StringBuilder, str: String?, ch: Char, e: Throwable): String? {
            sb.append(str).append(ch)
            return e.localizedMessage
        }

        @JvmStatic
        fun appendPair(sb: StringBuilder, str: String?, ch: String?): StringBuilder {
            sb.append(str).append(ch)
            return StringBuilder()
        }

        @JvmStatic
        fun putIntPair(i: Int, hashMap: HashMap<String?, Int>, str: String?, i2: Int, str2: String?) {
            hashMap[str] = i
            hashMap[str2] = i2
        }

        @JvmStatic
        fun scaleAndOffset(i: Int, i2: Int, i3: Int, i4: Int) = (i * i2 / i3) + i4

        @JvmStatic
        fun reportJsonError(t: JSONException?) {
            SDKInternalConfig.getInstance().errorMonitoringService.sendErrorMessage(t)
        }

        @JvmStatic
        fun getCallerFrame(str: String?): Any? {
            return Throwable().stackTrace.toList()
        }

        @JvmStatic
        fun getViewModelFactory(fragment: Fragment, str: String?): ViewModelProvider.Factory {
            return fragment.requireActivity().defaultViewModelProviderFactory
        }
    }

    private fun consume(obj: Any?) { }

    /**
     * Returns the registrar's components unchanged, with no filtering or wrapping.
     */
    override fun processRegistrar(componentRegistrar: ComponentRegistrar): List<com.google.firebase.components.Component<*>> {
        return componentRegistrar.components
    }

    /**
     * The branch is chosen by tag. 15 rebuilds a Cue from a Bundle, 2 maps the player's current
     * track groups, 3 unwraps one Tracks.Group, and any other tag wraps FlagSet. A mismatched
     * argument type fails with ClassCastException.
     */
    override fun apply(obj: Any?): Any? {
        return when (tag) {
            15 -> {
                val bundle = obj as Bundle
                val textKey = Cue.KEY_TEXT
                val builder = androidx.media3.common.text.Cue.Builder()
                val charSequence = bundle.getCharSequence(textKey)
                // Custom spans are read only when text is present, so a bundle that has spans but
                // no text yields a cue without text.
                if (charSequence != null) {
                    builder.text = charSequence
                    val parcelableArrayList =
                        bundle.getParcelableArrayList<Bundle>(Cue.KEY_CUSTOM_SPANS)
                    if (parcelableArrayList != null) {
                        // Spans go onto a SpannableString copy of the text, and that copy replaces
                        // the builder's plain text only after every span bundle has been applied.
                        val newSpannable = android.text.SpannableString.valueOf(charSequence)
                        for (spanBundle in parcelableArrayList) {
                            val spanStart = spanBundle.getInt(CustomSpanBundler.KEY_START)
                            val spanEnd = spanBundle.getInt(CustomSpanBundler.KEY_END)
                            val spanFlags = spanBundle.getInt(CustomSpanBundler.KEY_FLAGS)
                            // A missing type key reads as -1; that value and any type other than
                            // 1, 2 or 3 are skipped, leaving the range unstyled.
                            when (spanBundle.getInt(CustomSpanBundler.KEY_TYPE, -1)) {
                                2 -> {
                                    // The params bundle must be present for an emphasis span,
                                    // otherwise !! throws NullPointerException and the whole cue
                                    // fails.
                                    val params = spanBundle.getBundle(CustomSpanBundler.KEY_PARAMS)
                                    newSpannable.setSpan(
                                        TextEmphasisSpan(
                                            params!!.getInt(TextEmphasisSpan.KEY_MARK_SHAPE),
                                            params.getInt(TextEmphasisSpan.KEY_MARK_FILL),
                                            params.getInt(TextEmphasisSpan.KEY_POSITION)
                                        ),
                                        spanStart,
                                        spanEnd,
                                        spanFlags
                                    )
                                }

                                1 -> {
                                    // Ruby spans need both the params bundle and its ruby text; a
                                    // missing one throws NullPointerException from !!.
                                    val params = spanBundle.getBundle(CustomSpanBundler.KEY_PARAMS)
                                    newSpannable.setSpan(
                                        RubySpan(
                                            params!!.getString(RubySpan.KEY_TEXT)!!,
                                            params.getInt(RubySpan.KEY_POSITION)
                                        ),
                                        spanStart,
                                        spanEnd,
                                        spanFlags
                                    )
                                }

                                // This span type takes no params, so only start, end and flags are
                                // used.
                                3 -> {
                                    newSpannable.setSpan(
                                        HorizontalTextInVerticalContextSpan(),
                                        spanStart,
                                        spanEnd,
                                        spanFlags
                                    )
                                }
                            }
                        }
                        builder.text = newSpannable
                    }
                }
                (bundle.getSerializable(Cue.KEY_TEXT_ALIGNMENT) as android.text.Layout.Alignment?)?.let {
                    builder.textAlignment = it
                }
                (bundle.getSerializable(Cue.KEY_MULTI_ROW_ALIGNMENT) as android.text.Layout.Alignment?)?.let {
                    builder.multiRowAlignment = it
                }
                // A parcelled bitmap takes precedence; the let returns Unit when it is present, so
                // the byte-array form is decoded only when no parcelable bitmap is stored.
                // decodeByteArray returns null for bytes it cannot decode.
                bundle.getParcelable<Bitmap>(Cue.KEY_BITMAP_PARCELABLE)?.let {
                    builder.bitmap = it
                } ?: bundle.getByteArray(Cue.KEY_BITMAP_BYTES)?.let {
                    builder.bitmap =
                        BitmapFactory.decodeByteArray(it, 0, it.size)
                }
                val lineKey = Cue.KEY_LINE
                // Line and line type are set only as a pair; a bundle holding just one of the two
                // keys leaves both at the builder's defaults.
                if (bundle.containsKey(lineKey) && bundle.containsKey(Cue.KEY_LINE_TYPE)) {
                    builder.line = bundle.getFloat(lineKey)
                    builder.lineType = bundle.getInt(Cue.KEY_LINE_TYPE)
                }
                val lineAnchorKey = Cue.KEY_LINE_ANCHOR
                if (bundle.containsKey(lineAnchorKey)) {
                    builder.lineAnchor = bundle.getInt(lineAnchorKey)
                }
                val positionKey = Cue.KEY_POSITION
                if (bundle.containsKey(positionKey)) {
                    builder.position = bundle.getFloat(positionKey)
                }
                val positionAnchorKey = Cue.KEY_POSITION_ANCHOR
                if (bundle.containsKey(positionAnchorKey)) {
                    builder.positionAnchor = bundle.getInt(positionAnchorKey)
                }
                val textSizeKey = Cue.KEY_TEXT_SIZE
                // Text size and its type follow the same pair rule as line: both keys must be
                // present or neither value is set.
                if (bundle.containsKey(textSizeKey) && bundle.containsKey(Cue.KEY_TEXT_SIZE_TYPE)) {
                    builder.textSize = bundle.getFloat(textSizeKey)
                    builder.textSizeType = bundle.getInt(Cue.KEY_TEXT_SIZE_TYPE)
                }
                val sizeKey = Cue.KEY_SIZE
                if (bundle.containsKey(sizeKey)) {
                    builder.size = bundle.getFloat(sizeKey)
                }
                val bitmapHeightKey = Cue.KEY_BITMAP_HEIGHT
                if (bundle.containsKey(bitmapHeightKey)) {
                    builder.bitmapHeight = bundle.getFloat(bitmapHeightKey)
                }
                val windowColorKey = Cue.KEY_WINDOW_COLOR
                if (bundle.containsKey(windowColorKey)) {
                    // Reading a color marks it as set, but the explicit flag checked next can undo
                    // that.
                    builder.windowColor = bundle.getInt(windowColorKey)
                    builder.windowColorSet = true
                }
                // An absent or false KEY_WINDOW_COLOR_SET clears the flag even when a color was
                // just read, so a stored color without the flag does not count as set.
                if (!bundle.getBoolean(Cue.KEY_WINDOW_COLOR_SET, false)) {
                    builder.windowColorSet = false
                }
                val verticalTypeKey = Cue.KEY_VERTICAL_TYPE
                if (bundle.containsKey(verticalTypeKey)) {
                    builder.verticalType = bundle.getInt(verticalTypeKey)
                }
                val shearKey = Cue.KEY_SHEAR_DEGREES
                if (bundle.containsKey(shearKey)) {
                    builder.shearDegrees = bundle.getFloat(shearKey)
                }
                builder.build()
            }
            2 -> {
                val trackSet = (obj as Player).currentTracks
                // Tag 3 maps each track group to its value, and the transformed list is passed
                // through ImmutableList.copyOf.
                val mapper = MultiTagHandler(3)
                // Lists.transform alone is a lazy view that reapplies the mapper on every access;
                // copying runs the mapper once per group and detaches the result from the player's
                // track list.
                ImmutableList.copyOf(Lists.transform(trackSet.groups, mapper))
            }

            // Tag 3 is the per-element mapper created by the tag 2 branch above.
            3 -> (obj as Tracks.Group).mediaTrackGroup
            else -> Player.Events(obj as FlagSet)
        }
    }

    @Throws(ClassNotFoundException::class, NoSuchMethodException::class)
    override fun getConstructor(): Constructor<*> {
        return Class.forName("androidx.media3.decoder.midi.MidiExtractor")
            .asSubclass(Extractor::class.java)
            .getConstructor()
    }

    override fun create(componentContainer: ComponentContainer?): Any? {
        // Tag 1 selects the sessions factory; every other tag, including 0, falls through to the
        // performance registrar's factory.
        return when (tag) {
            1 -> FirebaseSessionsRegistrar.f(componentContainer)
            else -> FirebasePerfRegistrar.a(componentContainer)
        }
    }

    override fun configure(sentryOptions: SentryOptions) {
        val options = sentryOptions as SentryAndroidOptions?
    }

    override fun onSurfaceRequested(surfaceProducer: SurfaceRequest) {
        // The texture's default buffer size is taken from the requested resolution, e.g. a
        // 1280x720 request gives a 1280x720 buffer.
        val surfaceTexture = SurfaceTexture(0)
        surfaceTexture.setDefaultBufferSize(
            surfaceProducer.resolution.width,
            surfaceProducer.resolution.height
        )
        surfaceTexture.detachFromGLContext()
        val surface = Surface(surfaceTexture)
        // Each request creates its own single-thread executor for the result callback; the
        // CompletionConsumer receives the surface and texture along with the result.
        surfaceProducer.provideSurface(surface, Executors.newSingleThreadExecutor(), CompletionConsumer(0, surface, surfaceTexture)::accept)
    }

    @Throws(IOException::class)
    override fun parse(jsonReader: android.util.JsonReader): Any? {
        // Reads one rollout-assignment object field by field; names it does not know are skipped
        // with skipValue, so extra fields do not stop parsing.
        val builder = com.google.firebase.crashlytics.internal.model.AutoValue_CrashlyticsReport_Session_Event_RolloutAssignment.Builder()
        jsonReader.beginObject()
        while (jsonReader.hasNext()) {
            val nextName = jsonReader.nextName()
            // rolloutVariant is a nested object whose two ids are read in any order; unknown inner
            // names are skipped as well.
            if (nextName == "rolloutVariant") {
                jsonReader.beginObject()
                var rolloutId: String? = null
                var variantId: String? = null
                while (jsonReader.hasNext()) {
                    val innerName = jsonReader.nextName()
                    if (innerName == "rolloutId") {
                        rolloutId = jsonReader.nextString()
                        if (rolloutId == null) {
                            throw NullPointerException("Null rolloutId")
                        }
                    } else if (innerName == "variantId") {
                        variantId = jsonReader.nextString()
                        if (variantId == null) {
                            throw NullPointerException("Null variantId")
                        }
                    } else {
                        jsonReader.skipValue()
                    }
                }
                jsonReader.endObject()
                // Both ids are required. Otherwise sb collects a name with a leading space for
                // each absent id, e.g. " variantId" when only rolloutId was present, and that text
                // is joined to the message of the IllegalStateException.
                if (rolloutId != null && variantId != null) {
                    builder.rolloutVariant = AutoValue_CrashlyticsReport_Session_Event_RolloutAssignment_RolloutVariant(rolloutId, variantId)
                } else {
                    val sb = java.lang.StringBuilder()
                    if (rolloutId == null) {
                        sb.append(" rolloutId")
                    }
                    if (variantId == null) {
                        sb.append(" variantId")
                    }
                    throw IllegalStateException(TextJoiner.join("Missing required properties:", sb))
                }
            } else if (nextName == "parameterKey") {
                val nextString = jsonReader.nextString()
                if (nextString == null) {
                    throw NullPointerException("Null parameterKey")
                }
                builder.parameterKey = nextString
            } else if (nextName == "parameterValue") {
                val parameterValue = jsonReader.nextString()
                if (parameterValue == null) {
                    throw NullPointerException("Null parameterValue")
                }
                builder.parameterValue = parameterValue
            } else if (nextName == "templateVersion") {
                builder.templateVersion = jsonReader.nextLong()
                // Sets bit 0 of setFlags once templateVersion is read, since a primitive long has
                // no null to show whether it was supplied.
                builder.setFlags = builder.setFlags or 1
            } else {
                jsonReader.skipValue()
            }
        }
        // Closes the object opened at the start; the reader must be positioned at an object when
        // parse is called.
        jsonReader.endObject()
        return builder.build()
    }

    override fun onFailure(exception: java.lang.Exception) { }

    override fun onMessage(obj: Any?) {
        when (tag) {
            8 -> {
                if (obj is List<*>) {
                    val list = obj
                    // More than one element means an error reply read as code, message and
                    // details; list[2] is read by index, so the list needs at least three
                    // elements. An empty or one-element list counts as success.
                    if (list.size > 1) {
                        callback?.invoke(
                            Result.failure<Unit>(
                                CallbackResult(
                                    list[0] as String,
                                    list[1] as String,
                                    list[2] as String?
                                )
                            )
                        )
                    } else {
                        callback?.invoke(
                            Result.success(Unit)
                        )
                    }
                } else {
                    // A reply that is not a list, including null, becomes a connection error that
                    // names this channel.
                    callback?.invoke(
                        Result.failure<Unit>(
                            ChannelErrors.createConnectionError("dev.flutter.pigeon.webview_flutter_android.WebResourceResponse.pigeon_newInstance")
                        )
                    )
                }
            }

            // Tag 7 handles replies the same way as tag 8, differing only in the channel name in
            // the connection error; any other tag ignores the message.
            7 -> {
                if (obj is List<*>) {
                    val list = obj
                    if (list.size > 1) {
                        callback?.invoke(
                            Result.failure<Unit>(
                                CallbackResult(
                                    list[0] as String,
                                    list[1] as String,
                                    list[2] as String?
                                )
                            )
                        )
                    } else {
                        callback?.invoke(
                            Result.success(Unit)
                        )
                    }
                } else {
                    callback?.invoke(
                        Result.failure<Unit>(
                            ChannelErrors.createConnectionError("dev.flutter.pigeon.webview_flutter_android.FlutterAssetManager.pigeon_newInstance")
                        )
                    )
                }
            }
        }
    }

    @Throws(GeneralSecurityException::class)
    override fun parseKey(
        keyTemplate: ProtoKeySerialization, secretAccess: SecretKeyAccess?
    ): Key {
        // The secretAccess argument is not used; key bytes are copied under the access token
        // obtained here.
        val access = InsecureSecretKeyAccess.get()
        // A type URL other than the ChaCha20Poly1305 key type is rejected with
        // IllegalArgumentException, not GeneralSecurityException, before any bytes are parsed.
        if (!keyTemplate.typeUrl.equals("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key")) {
            throw IllegalArgumentException("Wrong type URL in call to ChaCha20Poly1305Parameters.parseParameters")
        }
        try {
            val parseFrom =
                com.google.crypto.tink.proto.ChaCha20Poly1305Key.parseFrom(
                    keyTemplate.value,
                    com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite.getEmptyRegistry()
                )
            // Any key version other than 0 is refused before the key bytes are read.
            if (parseFrom.version != 0) {
                throw java.security.GeneralSecurityException("Only version 0 keys are accepted")
            }
            // The output prefix type picks the variant, and the raw key bytes are copied into
            // SecretBytes under default access.
            return ChaCha20Poly1305Key.create(
                when (keyTemplate.outputPrefixType) {
                    OutputPrefixType.TINK -> ChaCha20Poly1305Parameters.Variant.TINK
                    // CRUNCHY and LEGACY share one variant; any prefix type not listed here throws
                    // GeneralSecurityException carrying its numeric value.
                    OutputPrefixType.CRUNCHY, OutputPrefixType.LEGACY -> ChaCha20Poly1305Parameters.Variant.CRUNCHY
                    OutputPrefixType.RAW -> ChaCha20Poly1305Parameters.Variant.NO_PREFIX
                    else -> throw GeneralSecurityException("Unable to parse OutputPrefixType: " + keyTemplate.outputPrefixType.number)
                },
                SecretBytes.copyFrom(parseFrom.keyValue.toByteArray(), access),
                keyTemplate.idRequirementOrNull
            )
        } catch (e: com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException) {
            // A malformed protobuf surfaces as GeneralSecurityException, and the original
            // exception is not attached as its cause.
            throw java.security.GeneralSecurityException("Parsing ChaCha20Poly1305Key failed")
        }
    }

    override fun invoke(obj: Any?) {
        // The cast throws ClassCastException for anything that is not an AnalyticsListener; each
        // tag branch only reads the object's class, so no listener method is called.
        obj as AnalyticsListener
        when (tag) {
            25, 24, 26, 27 -> obj.javaClass
            else -> obj.javaClass
        }
    }

    override fun apply(context: Context?): com.it_nomads.fluttersecurestorage.ciphers.KeyCipher {
        // Each call builds a new RSA OAEP cipher for the given context; no instance is cached
        // between calls.
        val cipher = com.it_nomads.fluttersecurestorage.ciphers.RSACipherOAEPImplementation(context)
        return cipher
    }
}
