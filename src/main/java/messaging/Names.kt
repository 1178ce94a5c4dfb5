// Names the merged classes use for Android's message handler: each points at the real class.
package messaging

typealias Dispatcher = android.os.Handler
