// Names the merged classes use for Tink's keys: each points at the real class.
package app.crypto

typealias KeyParameters = com.google.crypto.tink.Key
