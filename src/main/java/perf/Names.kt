// Names the merged classes use for firebase-perf's types: each points at the real class.
package perf

typealias ChannelCache = app.perf.ChannelCache
