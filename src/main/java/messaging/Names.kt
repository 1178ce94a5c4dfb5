// Names the merged classes use for Android's message handler: each points at the real class.
package messaging

typealias Dispatcher = android.os.Handler
typealias IncomingCall = io.flutter.plugin.common.MethodCall
typealias ReplySink = io.flutter.plugin.common.MethodChannel.Result
