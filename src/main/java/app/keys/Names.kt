// Names the merged classes use for Tink's serialized keys: each points at the real class.
package app.keys

typealias KeyData = com.google.crypto.tink.internal.ProtoKeySerialization
