// Names the merged classes use for Tink's AES-EAX key types: each points at the real class.
package app.aead

import com.google.crypto.tink.aead.AesEaxParameters
import com.google.crypto.tink.proto.OutputPrefixType

typealias EaxKeySpec = com.google.crypto.tink.aead.AesEaxKey

/** AES-EAX parameters of the given key, IV and tag sizes and output prefix. */
fun EaxParams(keySizeBytes: Int, ivSizeBytes: Int, tagSizeBytes: Int, variant: AesEaxParameters.Variant): AesEaxParameters =
    AesEaxParameters.builder().setKeySizeBytes(keySizeBytes).setIvSizeBytes(ivSizeBytes).setTagSizeBytes(tagSizeBytes).setVariant(variant).build()

/** The AES-EAX output prefix that a key's proto prefix type stands for. */
object VariantMapper {
    @JvmStatic
    fun fromProto(type: OutputPrefixType): AesEaxParameters.Variant = when (type) {
        OutputPrefixType.TINK -> AesEaxParameters.Variant.TINK
        OutputPrefixType.CRUNCHY, OutputPrefixType.LEGACY -> AesEaxParameters.Variant.CRUNCHY
        OutputPrefixType.RAW -> AesEaxParameters.Variant.NO_PREFIX
        else -> throw java.security.GeneralSecurityException("Unable to parse OutputPrefixType: " + type.number)
    }
}
