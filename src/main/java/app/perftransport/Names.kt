// Names the merged classes use for Firebase Performance's transport: each points at the real class.
package app.perftransport

typealias TransportDispatcher = com.google.firebase.perf.transport.TransportManager
