// Names the merged classes use for a Flutter method call's result: each points at the real class.
package channel

typealias MethodResult = EventSink
typealias ChannelCall = io.flutter.plugin.common.MethodCall
