// Names the merged classes use for the pigeon error helpers: each points at the real class.
package pigeon

typealias DebugLog = ChannelErrors
typealias FlutterError = webview.CallbackResult
