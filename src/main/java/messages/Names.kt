// Names the merged classes use for Android's messages: each points at the real class.
package messages

typealias Message = android.os.Message
