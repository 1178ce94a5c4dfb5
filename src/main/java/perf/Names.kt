// Names the merged classes use for firebase-perf's types: each points at the real class.
package perf

typealias ProcessState = com.google.firebase.perf.v1.ApplicationProcessState
typealias ChannelCache = app.perf.ChannelCache
