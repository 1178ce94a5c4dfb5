// Names the merged classes use for method calls and their replies: each points at the real class.
package app.channel

typealias MethodCall = channel.MethodCall
typealias MethodResult = channel.EventSink
