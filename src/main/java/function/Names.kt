// Names the merged classes use for guava's function: each points at the real class.
package function

typealias Transform = com.google.common.base.Function<Any?, Any?>
