// Names the merged classes use for transport-api's priority: each points at the real class.
package transport

typealias Priority = com.google.android.datatransport.Priority
