// Names the merged classes use for a plugin's pending method-call result: each points at the real class.
package plugin

typealias PendingCall = app.plugin.PluginBridge.Reply
