// Names the merged classes use for Tink's key access: each points at the real one.
package app.access

/** InsecureSecretKeyAccess: the token that lets parsing read secret key bytes. */
object KeyBytes {
    @JvmField
    val shared: com.google.crypto.tink.SecretKeyAccess = com.google.crypto.tink.InsecureSecretKeyAccess.get()
}
