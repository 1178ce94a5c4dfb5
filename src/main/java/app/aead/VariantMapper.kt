/*
 * Maps a key's proto output-prefix type to its AES-EAX variant; any type other than the four
 * listed throws GeneralSecurityException.
 */
package app.aead

import com.google.crypto.tink.aead.AesEaxParameters
import com.google.crypto.tink.proto.OutputPrefixType

/** The AES-EAX output prefix that a key's proto prefix type stands for. */
object VariantMapper {
    @JvmStatic
    fun fromProto(type: OutputPrefixType): AesEaxParameters.Variant = when (type) {
        OutputPrefixType.TINK -> AesEaxParameters.Variant.TINK
        // CRUNCHY and LEGACY both map to CRUNCHY, so the variant does not record which of the two
        // the key had.
        OutputPrefixType.CRUNCHY, OutputPrefixType.LEGACY -> AesEaxParameters.Variant.CRUNCHY
        OutputPrefixType.RAW -> AesEaxParameters.Variant.NO_PREFIX
        else -> throw java.security.GeneralSecurityException("Unable to parse OutputPrefixType: " + type.number)
    }
}
