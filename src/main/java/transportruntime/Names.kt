// Names the merged classes use for transport-runtime's transport and runtime: each points at the real class.
package transportruntime

typealias TransportImpl = com.google.android.datatransport.Transport<*>
typealias TransportService = com.google.android.datatransport.runtime.TransportRuntime
