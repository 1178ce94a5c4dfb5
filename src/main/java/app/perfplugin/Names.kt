// Names the merged classes use for the Firebase performance plugin: each points at the real class.
package app.perfplugin

typealias ChannelCache = app.perf.ChannelCache
