// Names the merged classes use for Tink's secret bytes: each points at the real class.
package app.secret

typealias ByteStringConverter = com.google.crypto.tink.util.SecretBytes
