// Names the merged classes use for datatransport's payload transform: each points at the real class.
package asynctask

typealias Decoder = com.google.android.datatransport.Transformer<Any?, Any?>
