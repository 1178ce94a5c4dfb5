// Names the merged classes use for Tink's key protos: each points at the real class.
package app.keyproto

typealias EaxKeyProto = com.google.crypto.tink.proto.AesEaxKey
