// Names the merged classes use for an already encoded transport payload: each points at the real class.
package nativeresult

typealias NativeResult = kotlin.ByteArray
